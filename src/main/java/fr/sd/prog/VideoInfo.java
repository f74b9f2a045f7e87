/*
 * A plain holder for the details of one film or series: its path, its text fields and the paths of
 * its pictures, each with a getter and a setter and no checks.
 */
package fr.sd.prog;

/**
 * The details of one film or series, as the list window shows them.
 */
public class VideoInfo {
	/**
	 * Every value is held as text, so a year, a rating or a duration is kept exactly as given,
	 * with no parsing or range check.
	 */
	private String path, titre, annee, plot, rating, video, audio, genre, duree, acteurs, realisateur, saisons;
	/**
	 * Picture paths are stored as given; nothing here checks that the files exist.
	 */
	private String posterPath, bannerPath, fanartPath, previewPath;

	/**
	 * Each getter returns the stored value as is, null when its setter was never called.
	 */
	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getTitre() {
		return titre;
	}

	public void setTitre(String titre) {
		this.titre = titre;
	}

	public String getAnnee() {
		return annee;
	}

	public void setAnnee(String annee) {
		this.annee = annee;
	}

	public String getPlot() {
		return plot;
	}

	public void setPlot(String plot) {
		this.plot = plot;
	}

	public String getRating() {
		return rating;
	}

	public void setRating(String rating) {
		this.rating = rating;
	}

	public String getVideo() {
		return video;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	public String getAudio() {
		return audio;
	}

	public void setAudio(String audio) {
		this.audio = audio;
	}

	public String getGenre() {
		return genre;
	}

	public void setGenre(String genre) {
		this.genre = genre;
	}

	public String getDuree() {
		return duree;
	}

	public void setDuree(String duree) {
		this.duree = duree;
	}

	public String getActeurs() {
		return acteurs;
	}

	public void setActeurs(String acteurs) {
		this.acteurs = acteurs;
	}

	public String getRealisateur() {
		return realisateur;
	}

	public void setRealisateur(String realisateur) {
		this.realisateur = realisateur;
	}

	public String getSaisons() {
		return saisons;
	}

	public void setSaisons(String saisons) {
		this.saisons = saisons;
	}

	public String getPosterPath() {
		return posterPath;
	}

	public void setPosterPath(String posterPath) {
		this.posterPath = posterPath;
	}

	public String getBannerPath() {
		return bannerPath;
	}

	public void setBannerPath(String bannerPath) {
		this.bannerPath = bannerPath;
	}

	public String getFanartPath() {
		return fanartPath;
	}

	public void setFanartPath(String fanartPath) {
		this.fanartPath = fanartPath;
	}

	public String getPreviewPath() {
		return previewPath;
	}

	public void setPreviewPath(String previewPath) {
		this.previewPath = previewPath;
	}
}
