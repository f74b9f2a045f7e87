/*
 * Builds and runs the main library window: a Swing frame that lists movies and series read from
 * the per-entry folders under the workspace data folder, with a detail pane for the selected row.
 * The constructor reads the localized column labels, and yadisTable builds the menus and frame,
 * then queues fillFrame on the event thread. fillFrame lays out the panels, builds one JTable with
 * a sorter for each mode, turns each data.xml into a row, reads saga groups from groups.xml, and
 * calls Affiche to show one table. A click or key release calls Select, whose MySwingWork runs
 * updateData on the event thread and fills the detail pane in done(). Whether scrollFilm is
 * visible decides which table the filter, play, fanart and detail code act on, and updateData sets
 * the paths that the play button and the fanart click later use.
 */
package fr.sd.prog;

import fr.sd.prog.ui.CustomTableModel;
import fr.sd.prog.ui.MyJButtonImage;
import fr.sd.prog.ui.MyJButtonText;
import fr.sd.prog.ui.MyJPanel;
import fr.sd.prog.ui.MyJPanelBgTable;
import fr.sd.prog.ui.SplashScreenJPanel;
import fr.sd.prog.ui.jTableRender;
import fr.sd.prog.util.UtilImage;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowStateListener;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.RowFilter;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.table.TableRowSorter;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;

public class InterfaceTable {
	/**
	 * Static, so both tables' motion listeners and TableMouseListener share one value; it holds a
	 * view row index from rowAtPoint, not a model index, and -1 means no row is hovered.
	 */
	public static int row_hover;
	/**
	 * Loads the selected row's details from the worker thread and applies them to the detail
	 * pane in done(), which runs on the EDT. updateData reads the tables and sets the paths shared
	 * with the buttons, so it runs on the EDT too, one worker after another.
	 */
	final class MySwingWork extends SwingWorker<VideoInfo, Void> {
		/**
		 * Reset to null at the start of done(), so a failed get() leaves null and takes the branch
		 * that only restores the cursor.
		 */
		VideoInfo info;

		@Override
		protected VideoInfo doInBackground() throws Exception {
			// Wrapping updateData in a FutureTask lets it run on the event thread through
			// invokeAndWait, while this worker thread blocks until it has finished.
			FutureTask<VideoInfo> videoInfo = new FutureTask<VideoInfo>(InterfaceTable.this::updateData);
			SwingUtilities.invokeAndWait(videoInfo);
			// invokeAndWait has already returned, so get() does not wait; an exception thrown
			// inside updateData is rethrown here wrapped in ExecutionException and reaches done()
			// through get().
			return videoInfo.get();
		}

		@Override
		protected void done() {
			// One gray border object is shared by the poster and fanart labels, which both get it
			// once the new images are set.
			Border border = LineBorder.createGrayLineBorder();
			info = null;
			try {
				// get() returns the VideoInfo from doInBackground or throws; on
				// InterruptedException or ExecutionException the trace is printed and info stays
				// null.
				info = get();
			} catch (InterruptedException | ExecutionException e) {
				e.printStackTrace();
			}
			if (info != null) {
				// done() already runs on the event thread; invokeLater defers these widget updates
				// to a later event, after the current one has finished.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						// The poster has priority; only when no poster path is set is the banner
						// drawn, 20 pixels lower and with a height of 0 passed to setImageView.
						// When neither is set, the previous image stays and only the border is
						// applied.
						if (info.getPosterPath() != null && !info.getPosterPath().isEmpty()) {
							new UtilImage().setImageView(xPoster, yPoster, wPoster, hPoster, info.getPosterPath(), labPoster, false);

						} else {
							if (info.getBannerPath() != null && !info.getBannerPath().isEmpty()) {
								new UtilImage().setImageView(xPoster, yPoster + 20, wPoster, 0, info.getBannerPath(), labPoster, false);
							}
						}
						labPoster.setBorder(border);
						// Kept in a field because the fanart label's click listener opens the
						// full-screen preview from this path after done() has returned.
						previewPath = info.getPreviewPath();
						new UtilImage().setImageView(xFanart, yFanart, wFanart, hFanart, info.getPreviewPath(), labFanart, false);
						labFanart.setBorder(border);
						panMain.setImage(info.getFanartPath());
						jtTitre.setText(info.getTitre());
						jtAnnee.setText(colAnnee + " : " + info.getAnnee());
						jtPlot.setText(info.getPlot());
						jtPlot.setCaretPosition(0);
						jtActeurs.setText(colActeurs + " : " + info.getActeurs());
						jtActeurs.setCaretPosition(0);
						jtGenre.setText(colGenres + " : " + info.getGenre());
						jtRating.setText(colRating + " : " + info.getRating());
						butPlay.setVisible(true);
						// scrollFilm visible means movie mode: the duration, video, audio and
						// director lines are filled; in series mode the same jtDureeSaison field
						// shows the season list instead.
						if (scrollFilm.isVisible()) {
							jtDureeSaison.setText(colDuree + " : " + info.getDuree());
							jtVideo.setText(colVideo + " : " + info.getVideo());
							jtAudio.setText(colAudio + " : " + info.getAudio());
							jtRealisateur.setText(colDirectors + " : " + info.getRealisateur());
						} else {
							jtDureeSaison.setText(colSaisons + " : " + info.getSaisons());
						}
						// Select set the busy cursor before starting this worker; both branches of
						// done() restore the default one.
						frameInterface.setCursor(MainClass.defaultCursor);
						panMain.repaint();
					}
				});
			} else {
				// a failed lookup (no row selected) leaves the details as they are
				frameInterface.setCursor(MainClass.defaultCursor);
			}
		}
	}

	/**
	 * The one frame of this view; the Back actions dispose it after opening a new MainClass
	 * window.
	 */
	private JFrame frameInterface = new JFrame();

	/**
	 * JLayeredPane has no layout manager, so its two children get explicit bounds in yadisTable
	 * and revalidateFrame.
	 */
	private JLayeredPane mainLayer = new JLayeredPane();

	/**
	 * Static and replaced by a new scroll pane each time fillFrame runs.
	 */
	private static JScrollPane scrollPlot, scrollActeurs;
	private MyJPanelBgTable panMain = new MyJPanelBgTable();
	private MyJPanel pan_left;
	private JPanel pan_right;
	private JPanel pan_filter;
	private JPanel pan_boutons;
	private JPanel pan_south;
	private JLabel labPoster = new JLabel();
	private JLabel labFanart = new JLabel();
	/**
	 * Only one of the two is inside pan_left and visible at a time; Affiche swaps them, and the
	 * filter, fanart click, updateData and done() test scrollFilm.isVisible() to tell movie mode
	 * from series mode.
	 */
	private JScrollPane scrollFilm, scrollSerie;
	private File repData;
	private File repInterface;

	/**
	 * Fixed pixel geometry handed to UtilImage.setImageView; wFanart also sets the play button
	 * width so it lines up with the fanart image.
	 */
	private int xPoster = 420, yPoster = 5, wPoster = 200, hPoster = 300;
	private int xFanart = 656, yFanart = 530, wFanart = 384, hFanart = 215;
	MyJButtonImage butSwitch;
	private MyJButtonText butExportList;
	private MyJButtonText butCreateSelectionSaga;
	private MyJButtonText butPlay;
	private MyJButtonText butYadis;
	private MyJButtonText butFiltre;
	private MyJButtonText butRAZ;
	private MyJButtonText butTemplate;
	private JComboBox<Object> comboSaga;

	/**
	 * One inner list per saga from groups.xml: index 0 holds the saga name, the following indexes
	 * hold its movie titles.
	 */
	private ArrayList<ArrayList<String>> listSaga;

	/**
	 * Set by updateData: the movie file path in movie mode, the series folder path in series mode;
	 * ActionButPlay opens it.
	 */
	private String fichierCible;
	private String fileNameMovie;
	/**
	 * Movie file path, passed with previewPath to PreviewFullScreen when the fanart is clicked in
	 * movie mode.
	 */
	private String playMovie;

	private JTable filmTable = null;
	private JTable serieTable = null;

	private JTextField jtTitre = new JTextField("");
	private JTextField jtAnnee = new JTextField("");
	private JTextField jtDureeSaison = new JTextField("");
	private JTextField jtVideo = new JTextField("");
	private JTextField jtAudio = new JTextField("");
	private JTextField jtGenre = new JTextField("");
	private JTextField jtRating = new JTextField("");
	private JTextArea jtActeurs = new JTextArea("");
	private JTextField jtIdTmdb = new JTextField("");
	private JTextField jtRealisateur = new JTextField("");
	private JTextArea jtPlot = new JTextArea("");
	private JTextField filterText = new JTextField("");
	private JTextField jtNbre = new JTextField("");

	/**
	 * Created once and rebound in fillFrame to each new table model, so a refresh keeps the same
	 * sorter objects.
	 */
	private TableRowSorter<CustomTableModel> sorterFilm = new TableRowSorter<CustomTableModel>();
	private TableRowSorter<CustomTableModel> sorterSerie = new TableRowSorter<CustomTableModel>();

	/**
	 * Reused for every parse in fillFrame, first for each data.xml and then for groups.xml.
	 */
	private Document document;
	private Element racine;

	/**
	 * Written in the item loop for each data.xml; with several items, the last one decides whether
	 * the entry is a movie and whether its status is shown.
	 */
	private boolean film;
	private boolean statOk;

	/**
	 * Four slots, one per saved data set; ActionButYadis rewrites all four when the yaDIS folder
	 * of slot selected changes.
	 */
	private String[] dataNameArray = new String[4];
	private String[] dataFolderArray = new String[4];
	private String[] dataFolderArrayYadis = new String[4];

	private String lastfolder;

	private String repYadis;

	/**
	 * String codes "0", "1" or "2" read from the settings; Option_status is compared with each
	 * entry's status when rows are loaded.
	 */
	private String Option_export;
	private String Option_qualite;
	private String Option_status;
	/**
	 * Index of the active data slot, 0 to 3, or 99, which ActionButYadis treats as icon refresh
	 * only.
	 */
	private int selected;
	private String wallQuality;
	private String fanart_yadis;

	private ResourceBundle bundle;

	private String colFile;
	private String colPath;
	private String colDunePath;
	private String colTitre;
	private String colAnnee;
	private String colPlot;
	private String colDuree;
	private String colFormat;
	private String colRating;
	private String colVideo;
	private String colAudio;
	private String colActeurs;
	private String colDirectors;
	private String colGenres;
	private String colCountries;
	private String colSaisons;
	private String colIdTMDB;
	private String colIdIMDB;
	private String colDate;

	private Properties prop;

	private String repWorkspace;
	protected String previewPath;
	private JPanel pan_saga;
	public static SplashScreenJPanel splash;

	/**
	 * Stores the workspace paths, loads the settings and reads every column label from
	 * MainClass.bundle before yadisTable builds the window; ResourceBundle.getString throws
	 * MissingResourceException for an absent key, so each label key must exist.
	 */
	public InterfaceTable(String repWorkspace, String repYadis, int selected) {
		this.repWorkspace = repWorkspace;
		// The data folder holds one subfolder per entry, each with a data.xml and the poster,
		// banner, fanart and preview images that updateData points to.
		this.repData = new File(repWorkspace + File.separator + "data");
		this.repInterface = new File(repWorkspace + File.separator + "interface");
		this.repYadis = repYadis;
		this.selected = selected;
		this.bundle = MainClass.bundle;
		this.prop = Property.load();

		colFile = bundle.getString("colFile");
		colPath = bundle.getString("colPath");
		colDunePath = bundle.getString("colDunePath");
		colTitre = bundle.getString("colTitre");
		colAnnee = bundle.getString("colAnnee");
		colPlot = bundle.getString("colPlot");
		colDuree = bundle.getString("colDuree");
		colFormat = bundle.getString("colFormat");
		colRating = bundle.getString("colRating");
		colVideo = bundle.getString("colVideo");
		colAudio = bundle.getString("colAudio");
		colActeurs = bundle.getString("colActeurs");
		colDirectors = bundle.getString("colDirectors");
		colGenres = bundle.getString("colGenres");
		colCountries = bundle.getString("colCountries");
		colSaisons = bundle.getString("colSaisons");
		colIdTMDB = bundle.getString("colIdTMDB");
		colIdIMDB = bundle.getString("colIdIMDB");
		colDate = bundle.getString("colDate");

		yadisTable();
	}

	/**
	 * Builds the menu bar, applies the saved settings to the menu items, wires their listeners,
	 * stacks panMain under a hidden splash panel and shows the maximized frame; the tables
	 * themselves are built later by the queued fillFrame.
	 */
	public void yadisTable() {
		JMenuBar menuBar = new JMenuBar();
		JMenu Fichier = new JMenu(bundle.getString("str_file"));
		JMenuItem item1 = new JMenuItem(bundle.getString("str_back"));
		JMenuItem item2 = new JMenuItem(bundle.getString("str_exit"));

		JMenu Options = new JMenu(bundle.getString("str_setting"));

		JMenu OptionsExport = new JMenu(bundle.getString("str_export_set"));
		JMenu OptionsQual = new JMenu(bundle.getString("str_export_set_qual"));
		JMenu OptionsStatus = new JMenu(bundle.getString("str_status"));
		JMenu a_propos = new JMenu("?");
		JMenuItem help_help = new JMenuItem(bundle.getString("str_help"));
		JMenuItem help_forum_fr = new JMenuItem(bundle.getString("str_forum_fr"));
		JMenuItem help_donate = new JMenuItem(bundle.getString("str_donate"));

		JRadioButtonMenuItem optionExportXls = new JRadioButtonMenuItem(bundle.getString("str_option1"));
		JRadioButtonMenuItem optionExportXlsMovies = new JRadioButtonMenuItem(bundle.getString("str_option2"));
		JRadioButtonMenuItem optionExportXlsMoviesSeries = new JRadioButtonMenuItem(bundle.getString("str_option3"));

		JRadioButtonMenuItem optionQuality1 = new JRadioButtonMenuItem(bundle.getString("str_option4"));
		JRadioButtonMenuItem optionQuality2 = new JRadioButtonMenuItem(bundle.getString("str_option5"));

		JRadioButtonMenuItem optionStatus1 = new JRadioButtonMenuItem(bundle.getString("str_status_0"));
		JRadioButtonMenuItem optionStatus2 = new JRadioButtonMenuItem(bundle.getString("str_status_1"));

		JRadioButtonMenuItem OptionWall1 = new JRadioButtonMenuItem(bundle.getString("str_option_wall1"));
		JRadioButtonMenuItem OptionWall2 = new JRadioButtonMenuItem(bundle.getString("str_option_wall2"));

		JCheckBoxMenuItem optionExportFanart = new JCheckBoxMenuItem(bundle.getString("str_option_fanart"));

		// Defaults used when a key is absent: export "2", quality "1", status "0", wall quality
		// "0", fanart export "0".
		Option_export = prop.getProperty("Option_export", "2");
		Option_qualite = prop.getProperty("Option_qualite", "1");
		Option_status = prop.getProperty("Option_status", "0");
		wallQuality = prop.getProperty("wallQuality", "0");
		fanart_yadis = prop.getProperty("fanart_yadis", "0");

		Fichier.add(item1);

		Fichier.addSeparator();

		Fichier.add(item2);

		a_propos.add(help_help);
		a_propos.add(help_forum_fr);
		a_propos.add(help_donate);

		OptionsExport.add(optionExportXls);
		OptionsExport.addSeparator();
		OptionsExport.add(optionExportXlsMovies);
		OptionsExport.add(optionExportXlsMoviesSeries);
		OptionsExport.add(optionExportFanart);

		OptionsQual.add(optionQuality1);
		OptionsQual.add(optionQuality2);

		OptionsStatus.add(optionStatus1);
		OptionsStatus.add(optionStatus2);

		// Each ButtonGroup keeps at most one radio item of its set selected; bg4 holds the two
		// wall quality items.
		ButtonGroup bg1 = new ButtonGroup();
		ButtonGroup bg2 = new ButtonGroup();
		ButtonGroup bg3 = new ButtonGroup();
		ButtonGroup bg4 = new ButtonGroup();
		bg1.add(optionExportXls);
		bg1.add(optionExportXlsMovies);
		bg1.add(optionExportXlsMoviesSeries);
		bg2.add(optionQuality1);
		bg2.add(optionQuality2);
		bg3.add(optionStatus1);
		bg3.add(optionStatus2);
		bg4.add(OptionWall1);
		bg4.add(OptionWall2);

		// A stored value outside the listed cases selects no item in that group, since these
		// switches have no default branch.
		switch (Option_export) {
		case "0":
			optionExportXls.setSelected(true);
			break;
		case "1":
			optionExportXlsMovies.setSelected(true);
			break;
		case "2":
			optionExportXlsMoviesSeries.setSelected(true);
			break;
		}
		// Only "1" ticks the fanart checkbox; "0" and every other value leave it unticked.
		switch (fanart_yadis) {
		case "1":
			optionExportFanart.setSelected(true);
			break;
		case "0":
			optionExportFanart.setSelected(false);
			break;
		default:
			optionExportFanart.setSelected(false);
			break;
		}
		switch (Option_qualite) {
		case "0":
			optionQuality1.setSelected(true);
			break;
		case "1":
			optionQuality2.setSelected(true);
			break;
		}

		switch (Option_status) {
		case "0":
			optionStatus1.setSelected(true);
			break;
		case "1":
			optionStatus2.setSelected(true);
			break;
		}

		switch (wallQuality) {
		case "0":
			OptionWall1.setSelected(true);
			break;
		case "1":
			OptionWall2.setSelected(true);
			break;
		}

		Options.add(OptionsExport);
		Options.add(OptionsQual);
		Options.add(OptionsStatus);

		// Back opens a new MainClass window first and then disposes this frame.
		item1.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				new MainClass();
				frameInterface.dispose();
			}
		});
		item2.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				System.exit(0);
			}
		});
		// The export and quality items only persist their choice; the Option_export and
		// Option_qualite fields keep the value read at startup.
		optionExportXls.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				Property.store("Option_export", "0");
			}
		});
		optionExportXlsMovies.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				Property.store("Option_export", "1");
			}
		});
		optionExportXlsMoviesSeries.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				Property.store("Option_export", "2");
			}
		});
		// The listener is added after the checkbox was preset, so the preset does not write back;
		// later toggles persist "1" or "0" and update the fanart_yadis field.
		optionExportFanart.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				int state = e.getStateChange();
				String check = "0";
				if (state == ItemEvent.SELECTED) {
					check = "1";
				} else {
					check = "0";
				}
				Property.store("fanart_yadis", check);
				fanart_yadis = check;
			}
		});
		optionQuality1.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				Property.store("Option_qualite", "0");
			}
		});
		optionQuality2.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				Property.store("Option_qualite", "1");
			}
		});
		// The status choice decides which entries fillFrame loads, so besides persisting it the
		// field is updated before refresh rebuilds the tables.
		optionStatus1.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				Property.store("Option_status", "0");
				Option_status = "0";
				refresh();
			}
		});
		optionStatus2.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				Property.store("Option_status", "1");
				Option_status = "1";
				refresh();
			}
		});
		OptionWall1.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				Property.store("wallQuality", "0");
			}
		});
		OptionWall2.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				Property.store("wallQuality", "1");
			}
		});
		help_help.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
			}
		});
		// Opens the forum page in the default browser; an IOException from browse is only printed.
		help_forum_fr.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				URI uri = URI.create("http://www.homecinema-fr.com/forum/multimedia-logiciels-media-player-pchc/yadisget-export-liste-yadis-interface-pc-t30047690.html");
				try {
					Desktop.getDesktop().browse(uri);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		help_donate.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				URI uri = URI.create("http://donate.example/");
				try {
					Desktop.getDesktop().browse(uri);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});

		menuBar.add(Fichier);
		menuBar.add(Options);
		menuBar.add(a_propos);

		frameInterface.setJMenuBar(menuBar);

		// The splash sits on layer 2, above panMain on DEFAULT_LAYER, and starts hidden; its size
		// here comes from the content pane before the frame is shown, and revalidateFrame sets it
		// again on each resize.
		splash = new SplashScreenJPanel("wait.gif");
		splash.setBounds(0, 0, frameInterface.getContentPane().getWidth(), frameInterface.getContentPane().getHeight());

		WindowStateListener listener = new WindowAdapter() {
			@Override
			public void windowStateChanged(WindowEvent e) {
			}
		};
		frameInterface.addWindowStateListener(listener);
		// Each resize calls revalidateFrame, which stretches panMain and the splash to the new
		// content pane size.
		frameInterface.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				System.out.println("*componentResized*");

				revalidateFrame();
			}

			@Override
			public void componentMoved(ComponentEvent e) {
			}
		});
		mainLayer.add(panMain, JLayeredPane.DEFAULT_LAYER);
		mainLayer.add(splash, Integer.valueOf(2));
		splash.setVisible(false);
		frameInterface.setLayout(new BorderLayout());
		frameInterface.add(mainLayer, BorderLayout.CENTER);
		frameInterface.setIconImage(Toolkit.getDefaultToolkit().getImage(MainClass.FAVICON));
		frameInterface.setTitle("YadisGet");
		// Preferred and minimum size are both 1280x720, and the frame starts maximized.
		frameInterface.setPreferredSize(new Dimension(1280, 720));
		frameInterface.setMinimumSize(new Dimension(1280, 720));
		frameInterface.setLocationRelativeTo(null);
		frameInterface.setExtendedState(JFrame.MAXIMIZED_BOTH);
		frameInterface.setBackground(Color.BLACK);
		frameInterface.getContentPane().setBackground(Color.BLACK);
		frameInterface.setResizable(true);
		// Closing this window ends the whole process, unlike the Back action, which reopens
		// MainClass.
		frameInterface.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// fillFrame is queued, so it runs in a later event-thread event, after this method,
		// including setVisible, has returned.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				fillFrame();
			}
		});
		frameInterface.setVisible(true);

	}

	/**
	 * Gives both layered children the full content pane size and repaints; pan_right.updateUI is
	 * deferred with invokeLater so it runs after the layout pass.
	 */
	protected void revalidateFrame() {
		panMain.setBounds(0, 0, frameInterface.getContentPane().getWidth(), frameInterface.getContentPane().getHeight());
		splash.setBounds(0, 0, frameInterface.getContentPane().getWidth(), frameInterface.getContentPane().getHeight());
		mainLayer.revalidate();
		mainLayer.repaint();
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				pan_right.updateUI();
			}
		});

	}

	/**
	 * Rebuilds the whole view: panels, both tables and models, the rows from every data folder
	 * entry and the saga list, then shows movie mode through Affiche. It runs at startup and after
	 * refresh clears panMain, so each run creates new panels and tables but re-adds the long-lived
	 * detail fields. When the data folder cannot be listed, only a warning dialog is shown.
	 */
	private void fillFrame() {
		System.out.println("fillFrame");
		File[] files = repData.listFiles();
		if (files != null) {
			// Clears the filter text and both sorter filters so a rebuild starts unfiltered.
			filterText.setText(null);
			sorterFilm.setRowFilter(null);
			sorterSerie.setRowFilter(null);

			Font police = new Font("Arial", Font.PLAIN, 17);
			Font policeItalic = new Font("Arial", Font.ITALIC, 17);
			Font fontTitre = new Font("Arial", Font.BOLD, 22);
			// Loads the title font from the bundled AEON.TTF at 28 points; when that throws
			// FontFormatException or IOException, the Arial bold 22 font set just above stays.
			try (InputStream fontStream = this.getClass().getResource("/AEON.TTF").openStream()) {
				fontTitre = Font.createFont(Font.TRUETYPE_FONT, fontStream).deriveFont(Font.PLAIN, 28);
			} catch (FontFormatException | IOException e4) {
				e4.printStackTrace();
			}

			panMain.setLayout(new BorderLayout());

			pan_left = new MyJPanel(new BorderLayout());
			pan_left.setBorder(BorderFactory.createLineBorder(Color.GRAY));
			pan_left.setOpaque(false);

			pan_boutons = new JPanel(new GridBagLayout());
			pan_boutons.setOpaque(false);
			pan_south = new JPanel(new FlowLayout());
			pan_south.setOpaque(false);
			pan_left.add(pan_boutons, BorderLayout.NORTH);
			GridBagConstraints gbc_boutons = new GridBagConstraints();

			butYadis = new MyJButtonText("yaDIS");
			Image iconYadis = null;
			try {
				// The text "null" is treated like a missing folder; the bundled unknown icon is
				// used then, and also when the folder has no images/icon.png.
				if (repYadis == null || repYadis.equals("null")) {
					iconYadis = ImageIO.read(getClass().getClassLoader().getResource("icon_unknow1.png"));
				} else {
					File fileIcon = new File(repYadis + File.separator + "images" + File.separator + "icon.png");
					if (fileIcon.exists()) {
						iconYadis = ImageIO.read(fileIcon);
					} else {
						iconYadis = ImageIO.read(getClass().getClassLoader().getResource("icon_unknow1.png"));
					}
				}
			} catch (IOException e3) {
				e3.printStackTrace();
			}
			if (iconYadis != null) {
				// The icon is scaled to 50x50 to fit the 140x55 button.
				Image icon = iconYadis.getScaledInstance(50, 50, Image.SCALE_SMOOTH);
				butYadis.setIcon(new ImageIcon(icon));
			}
			butYadis.setHorizontalAlignment(SwingConstants.LEFT);
			butYadis.setVerticalTextPosition(SwingConstants.CENTER);
			butYadis.setHorizontalTextPosition(SwingConstants.RIGHT);
			butYadis.addActionListener(new ActionButYadis());
			butYadis.setPreferredSize(new Dimension(140, 55));

	        // Grid of pan_boutons: row 0 holds the yaDIS button, the refresh button over columns 1
	        // and 2, and the export button to the row end; row 1 holds the filter panel, the saga
	        // panel and the mode switch button. gbc_boutons is reused, so fields not reassigned
	        // keep their previous value.
	        gbc_boutons.gridx = 0;
	        gbc_boutons.gridy = 0;
	        gbc_boutons.gridwidth = 1;
	        gbc_boutons.gridheight = 1;
			gbc_boutons.weightx = 1;
			gbc_boutons.fill = GridBagConstraints.NONE;
			gbc_boutons.insets = new Insets(6, 4, 6, 6);
			gbc_boutons.anchor = GridBagConstraints.FIRST_LINE_START;
	        pan_boutons.add(butYadis, gbc_boutons);
			
	        MyJButtonImage but_refresh = new MyJButtonImage("/refresh.png");
	        but_refresh.setPreferredSize(new Dimension(48, 48));
	        but_refresh.setAlign(1);
	        but_refresh.setAnime(false);
	        but_refresh.setBorderPainted(false);
	        but_refresh.setFocusPainted(false);
	        but_refresh.setContentAreaFilled(false);
	        // Refresh rebuilds everything from disk through refresh, picking up data folders added
	        // or changed since the last load.
	        but_refresh.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					refresh();
				}
			});
	        
	        gbc_boutons.gridx = 1;
	        gbc_boutons.gridwidth = 2;
			gbc_boutons.weightx = 1;
			gbc_boutons.fill = GridBagConstraints.HORIZONTAL;
	        pan_boutons.add(but_refresh, gbc_boutons);

			butExportList = new MyJButtonText(bundle.getString("str_export_list"));
			butExportList.setPreferredSize(new Dimension(150, 38));
	        gbc_boutons.gridx = 3;
	        gbc_boutons.gridy = 0;
	        gbc_boutons.weightx = 0.0;
	        gbc_boutons.fill = GridBagConstraints.NONE;
	        gbc_boutons.gridwidth = GridBagConstraints.REMAINDER;
	        gbc_boutons.anchor = GridBagConstraints.FIRST_LINE_END;
	        pan_boutons.add(butExportList, gbc_boutons);
	        
			butTemplate = new MyJButtonText(bundle.getString("str_template"));

			pan_filter = new JPanel(new BorderLayout());
			pan_filter.setOpaque(false);
			filterText.setPreferredSize(new Dimension(150, 30));
			butFiltre = new MyJButtonText(bundle.getString("str_filter"));
			butFiltre.setPreferredSize(new Dimension(80, 30));
			butRAZ = new MyJButtonText("RAZ");
			butRAZ.setPreferredSize(new Dimension(70, 30));
			pan_filter.add(filterText, BorderLayout.NORTH);
			pan_filter.add(butFiltre, BorderLayout.WEST);
			pan_filter.add(butRAZ, BorderLayout.CENTER);
			
			gbc_boutons.insets = new Insets(0, 0, 0, 0);
			gbc_boutons.gridx = 0;
	        gbc_boutons.gridy = 1;
	        gbc_boutons.weightx = 1;
	        gbc_boutons.gridwidth = 1;
	        gbc_boutons.gridheight = GridBagConstraints.REMAINDER;
			gbc_boutons.fill = GridBagConstraints.NONE;
	        gbc_boutons.anchor = GridBagConstraints.FIRST_LINE_END;
			gbc_boutons.insets = new Insets(0, 4, 4, 0);
	        pan_boutons.add(pan_filter, gbc_boutons);
			
			pan_saga = new JPanel(new BorderLayout());
			pan_saga.setOpaque(false);
			butCreateSelectionSaga = new MyJButtonText(bundle.getString("create_selection_saga"));
			butCreateSelectionSaga.setPreferredSize(new Dimension(150, 38));
			butCreateSelectionSaga.addActionListener(new ActionButSelectionSaga(frameInterface, repWorkspace));
			comboSaga = new JComboBox<Object>();
			comboSaga.addActionListener(new ActionComboSaga());
			comboSaga.setPreferredSize(new Dimension(150, 22));
			pan_saga.add(butCreateSelectionSaga, BorderLayout.NORTH);
			pan_saga.add(comboSaga, BorderLayout.CENTER);
	        gbc_boutons.gridx = 1;
	        gbc_boutons.gridy = 1;
	        gbc_boutons.weightx = 1;
	        gbc_boutons.gridwidth = 1;
	        gbc_boutons.gridheight = GridBagConstraints.REMAINDER;
	        gbc_boutons.fill = GridBagConstraints.NONE;
	        gbc_boutons.anchor = GridBagConstraints.PAGE_START;
			gbc_boutons.insets = new Insets(0, 6, 0, 6);
			
			// Added with the same constraints as pan_saga, this empty panel keeps that cell at
			// least 150x60 when pan_saga is hidden in series mode, since GridBagLayout skips
			// invisible components.
			JPanel invisiblePan = new JPanel(new BorderLayout());
			invisiblePan.setOpaque(false);
			invisiblePan.setPreferredSize(new Dimension(150, 60));
			pan_boutons.add(pan_saga, gbc_boutons);
			pan_boutons.add(invisiblePan, gbc_boutons);

			// No image here; Affiche sets the movies or series image each time the mode switches.
			butSwitch = new MyJButtonImage();
			butSwitch.setPreferredSize(new Dimension(64, 64));
			butSwitch.setAnime(false);
			butSwitch.addActionListener(new ActionButSwitch());
	        gbc_boutons.gridx = 2;
	        gbc_boutons.gridy = 1;
	        gbc_boutons.weightx = 0;
	        gbc_boutons.gridwidth = GridBagConstraints.REMAINDER;
	        gbc_boutons.gridheight = GridBagConstraints.REMAINDER;
			gbc_boutons.anchor = GridBagConstraints.LAST_LINE_END;
	        pan_boutons.add(butSwitch, gbc_boutons);
	        
			// Read-only count line at the bottom of the left panel, filled by Affiche.
			jtNbre.setFont(policeItalic);
			jtNbre.setForeground(Color.WHITE);
			jtNbre.setOpaque(false);
			jtNbre.setBorder(new EmptyBorder(0, 5, 0, 5));
			jtNbre.setPreferredSize(new Dimension(200, 25));
			jtNbre.setEditable(false);
			pan_left.add(jtNbre, BorderLayout.SOUTH);

			panMain.add(pan_left, BorderLayout.WEST);
			pan_right = new JPanel(new GridBagLayout());
			pan_right.setOpaque(false);
			GridBagConstraints gbc2 = new GridBagConstraints();

			// Cleared for a rebuild; the poster label has a fixed 200x300 size and spans grid rows
			// 0 to 4 of pan_right.
			labPoster.setBorder(null);
			labPoster.setIcon(null);
			Dimension dimPoster = new Dimension(wPoster, hPoster);
			labPoster.setMaximumSize(dimPoster);
			labPoster.setMinimumSize(dimPoster);
			labPoster.setPreferredSize(dimPoster);
			labPoster.setSize(dimPoster);
			// gbc2 is reused for every detail component, so a field not set again, such as weightx
			// after the plot, carries over to the components added later.
			gbc2.gridx = 0;
			gbc2.gridy = 0;
			gbc2.gridwidth = 1;
			gbc2.gridheight = 5;
			gbc2.anchor = GridBagConstraints.FIRST_LINE_START;
			gbc2.fill = GridBagConstraints.NONE;
			gbc2.insets = new Insets(6, 10, 0, 2);
			pan_right.add(labPoster, gbc2);

			jtTitre.setForeground(Color.WHITE);
			jtTitre.setOpaque(false);
			jtTitre.setBorder(null);
			jtTitre.setHorizontalAlignment(SwingConstants.CENTER);
			jtTitre.setEditable(false);
			jtTitre.setFont(fontTitre);
			gbc2.gridx = 1;
			gbc2.gridy = 0;
			gbc2.gridwidth = GridBagConstraints.REMAINDER;
			gbc2.gridheight = 1;
			gbc2.anchor = GridBagConstraints.CENTER;
			gbc2.fill = GridBagConstraints.BOTH;
			gbc2.insets = new Insets(10, 0, 5, 0);
			pan_right.add(jtTitre, gbc2);

			jtAnnee.setFont(police);
			jtAnnee.setForeground(Color.WHITE);
			jtAnnee.setOpaque(false);
			jtAnnee.setBorder(new EmptyBorder(0, 0, 0, 0));
			jtAnnee.setHorizontalAlignment(SwingConstants.LEFT);
			jtAnnee.setEditable(false);
			// Year, duration or seasons, and rating share row 1 as three overlapping fills of the
			// same cell, kept apart by left, center and right text alignment.
			gbc2.gridx = 1;
			gbc2.gridy = 1;
			gbc2.gridwidth = GridBagConstraints.REMAINDER;
			gbc2.gridheight = 1;
			gbc2.anchor = GridBagConstraints.LINE_START;
			gbc2.fill = GridBagConstraints.BOTH;
			gbc2.insets = new Insets(5, 10, 5, 0);
			pan_right.add(jtAnnee, gbc2);

			jtDureeSaison.setFont(police);
			jtDureeSaison.setForeground(Color.WHITE);
			jtDureeSaison.setOpaque(false);
			jtDureeSaison.setBorder(null);
			jtDureeSaison.setBorder(new EmptyBorder(0, 0, 0, 0));
			jtDureeSaison.setHorizontalAlignment(SwingConstants.CENTER);
			jtDureeSaison.setEditable(false);
			gbc2.gridx = 1;
			gbc2.gridy = 1;
			gbc2.gridwidth = GridBagConstraints.REMAINDER;
			gbc2.gridheight = 1;
			gbc2.anchor = GridBagConstraints.CENTER;
			gbc2.fill = GridBagConstraints.BOTH;
			gbc2.insets = new Insets(0, 0, 0, 0);
			pan_right.add(jtDureeSaison, gbc2);

			jtRating.setFont(police);
			jtRating.setForeground(Color.WHITE);
			jtRating.setOpaque(false);
			jtRating.setBorder(new EmptyBorder(0, 0, 0, 0));
			jtRating.setHorizontalAlignment(SwingConstants.RIGHT);
			jtRating.setEditable(false);
			gbc2.gridx = 1;
			gbc2.gridy = 1;
			gbc2.gridwidth = GridBagConstraints.REMAINDER;
			gbc2.gridheight = 1;
			gbc2.anchor = GridBagConstraints.LINE_END;
			gbc2.fill = GridBagConstraints.BOTH;
			gbc2.insets = new Insets(0, 0, 0, 10);
			pan_right.add(jtRating, gbc2);

			jtGenre.setFont(policeItalic);
			jtGenre.setForeground(Color.WHITE);
			jtGenre.setOpaque(false);
			jtGenre.setBorder(new EmptyBorder(0, 0, 0, 0));
			jtGenre.setHorizontalAlignment(SwingConstants.LEFT);
			jtGenre.setEditable(false);
			// Genre and the TMDB id share row 2 the same way, one aligned left and one right.
			gbc2.gridx = 1;
			gbc2.gridy = 2;
			gbc2.gridwidth = GridBagConstraints.REMAINDER;
			gbc2.gridheight = 1;
			gbc2.anchor = GridBagConstraints.LINE_START;
			gbc2.fill = GridBagConstraints.BOTH;
			gbc2.insets = new Insets(5, 10, 5, 10);
			pan_right.add(jtGenre, gbc2);

			jtIdTmdb.setFont(police);
			jtIdTmdb.setForeground(Color.WHITE);
			jtIdTmdb.setOpaque(false);
			jtIdTmdb.setBorder(new EmptyBorder(0, 0, 0, 0));
			jtIdTmdb.setHorizontalAlignment(SwingConstants.RIGHT);
			jtIdTmdb.setEditable(false);
			gbc2.gridx = 1;
			gbc2.gridy = 2;
			gbc2.gridwidth = GridBagConstraints.REMAINDER;
			gbc2.gridheight = 1;
			gbc2.anchor = GridBagConstraints.LINE_END;
			gbc2.fill = GridBagConstraints.BOTH;
			gbc2.insets = new Insets(0, 0, 0, 10);
			pan_right.add(jtIdTmdb, gbc2);

			jtRealisateur.setFont(police);
			jtRealisateur.setForeground(Color.WHITE);
			jtRealisateur.setOpaque(false);
			jtRealisateur.setBorder(null);
			jtRealisateur.setHorizontalAlignment(SwingConstants.LEFT);
			jtRealisateur.setEditable(false);
			gbc2.gridx = 1;
			gbc2.gridy = 3;
			gbc2.gridwidth = GridBagConstraints.REMAINDER;
			gbc2.gridheight = 1;
			gbc2.anchor = GridBagConstraints.CENTER;
			gbc2.insets = new Insets(5, 10, 5, 10);
			pan_right.add(jtRealisateur, gbc2);

			jtActeurs.setLineWrap(true);
			jtActeurs.setFont(police);
			jtActeurs.setBorder(null);
			jtActeurs.setWrapStyleWord(true);
			jtActeurs.setEditable(false);
			jtActeurs.setForeground(Color.WHITE);
			jtActeurs.setOpaque(false);
			scrollActeurs = new JScrollPane(jtActeurs);
			scrollActeurs.setOpaque(false);
			scrollActeurs.getViewport().setOpaque(false);
			scrollActeurs.setBorder(null);
			scrollActeurs.setViewportBorder(null);
			// Actors take row 4 beside the poster; the scroll pane lets a long cast list scroll
			// instead of growing the row.
			gbc2.gridx = 1;
			gbc2.gridy = 4;
			gbc2.gridheight = 1;
			gbc2.gridwidth = GridBagConstraints.REMAINDER;
			gbc2.anchor = GridBagConstraints.FIRST_LINE_START;
			gbc2.fill = GridBagConstraints.BOTH;
			pan_right.add(scrollActeurs, gbc2);

			jtVideo.setFont(police);
			jtVideo.setForeground(Color.WHITE);
			jtVideo.setOpaque(false);
			jtVideo.setBorder(null);
			jtVideo.setHorizontalAlignment(SwingConstants.LEFT);
			jtVideo.setEditable(false);
			gbc2.gridx = 0;
			gbc2.gridy = 6;
			gbc2.gridheight = 1;
			gbc2.gridwidth = GridBagConstraints.REMAINDER;
			gbc2.anchor = GridBagConstraints.LINE_START;
			gbc2.fill = GridBagConstraints.BOTH;
			gbc2.insets = new Insets(5, 10, 2, 10);
			pan_right.add(jtVideo, gbc2);

			jtAudio.setFont(police);
			jtAudio.setForeground(Color.WHITE);
			jtAudio.setOpaque(false);
			jtAudio.setBorder(null);
			jtAudio.setHorizontalAlignment(SwingConstants.RIGHT);
			jtAudio.setEditable(false);
			// Video and audio share row 6, video aligned left and audio right, spanning the poster
			// column too.
			gbc2.gridx = 0;
			gbc2.gridy = 6;
			gbc2.gridheight = 1;
			gbc2.gridwidth = GridBagConstraints.REMAINDER;
			gbc2.anchor = GridBagConstraints.LINE_END;
			gbc2.insets = new Insets(2, 0, 2, 14);
			pan_right.add(jtAudio, gbc2);

			jtPlot.setLineWrap(true);
			jtPlot.setFont(police);
			jtPlot.setForeground(Color.WHITE);
			jtPlot.setOpaque(false);
			jtPlot.setBorder(null);
			jtPlot.setWrapStyleWord(true);
			jtPlot.setEditable(false);
			scrollPlot = new JScrollPane(jtPlot);
			scrollPlot.setPreferredSize(new Dimension(310, 200));
			scrollPlot.setOpaque(false);
			scrollPlot.getViewport().setOpaque(false);
			scrollPlot.setBorder(null);
			scrollPlot.setViewportBorder(null);
			// weightx and weighty of 1 make the plot the part of pan_right that takes extra space
			// when the window grows.
			gbc2.gridx = 0;
			gbc2.gridy = 7;
			gbc2.weightx = 1d;
			gbc2.weighty = 1d;
			gbc2.gridheight = 1;
			gbc2.gridwidth = GridBagConstraints.REMAINDER;
			gbc2.anchor = GridBagConstraints.LINE_START;
			gbc2.fill = GridBagConstraints.BOTH;
			gbc2.insets = new Insets(10, 10, 10, 10);
			pan_right.add(scrollPlot, gbc2);

			// Hidden until done() shows it for a loaded row; Affiche relabels it for movies or
			// series and hides it again on each switch.
			butPlay = new MyJButtonText(bundle.getString("str_play"));
			butPlay.addActionListener(new ActionButPlay());
			butPlay.setPreferredSize(new Dimension(wFanart, 30));
			butPlay.setMinimumSize(new Dimension(wFanart, 30));
			butPlay.setVisible(false);
			gbc2.gridx = 0;
			gbc2.gridy = 8;
			gbc2.gridwidth = GridBagConstraints.REMAINDER;
			gbc2.gridheight = 1;
			gbc2.anchor = GridBagConstraints.LAST_LINE_END;
			gbc2.fill = GridBagConstraints.NONE;
			gbc2.insets = new Insets(0, 0, 0, 10);
			pan_right.add(butPlay, gbc2);

			Dimension dimFanart = new Dimension(wFanart, hFanart);
			labFanart = new JLabel();
			labFanart.setMaximumSize(dimFanart);
			labFanart.setMinimumSize(dimFanart);
			labFanart.setPreferredSize(dimFanart);
			labFanart.setSize(dimFanart);
			// A click opens PreviewFullScreen on the last loaded preview image, with the movie
			// file path too in movie mode; previewPath stays null until a row has been loaded.
			labFanart.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					if (scrollFilm.isVisible()) {
						new PreviewFullScreen(previewPath, playMovie).actionPerformed(null);
					} else {
						new PreviewFullScreen(previewPath).actionPerformed(null);
					}
				}
			});
			labFanart.setBorder(null);
			// weighty goes back to 0 so the fanart keeps its fixed 384x215 size at the bottom
			// right while the plot takes the free height.
			gbc2.gridx = 0;
			gbc2.gridy = 9;
			gbc2.weighty = 0d;
			gbc2.gridwidth = GridBagConstraints.REMAINDER;
			gbc2.gridheight = GridBagConstraints.REMAINDER;
			gbc2.anchor = GridBagConstraints.FIRST_LINE_END;
			gbc2.fill = GridBagConstraints.NONE;
			gbc2.insets = new Insets(0, 0, 5, 10);
			pan_right.add(labFanart, gbc2);

			panMain.add(pan_right, BorderLayout.CENTER);
			// Eighteen movie columns, whose order the row arrays in the loading loop and the
			// indexes in updateData depend on.
			String[] titreColonnes = {colFile, colPath, colDunePath, colTitre, colAnnee, colPlot, colDuree, colRating, colFormat, colVideo, colAudio, colActeurs, colDirectors,
					colGenres, colCountries, colIdTMDB, colIdIMDB, colDate};
			// The model starts with the header labels as its one row; the removeRow(0) calls after
			// loading take that row out, so until then loaded rows start at model index 1.
			Object[][] donnees = { titreColonnes };
			CustomTableModel modelFilm = new CustomTableModel(donnees, titreColonnes);
			filmTable = new JTable(modelFilm);
			scrollFilm = new JScrollPane(filmTable);
			// Every column is first collapsed to zero width; only title, year and date are then
			// widened, and the hidden columns keep their data for updateData, the filter and the
			// export.
			for (int i = 0; i < filmTable.getColumnCount(); i++) {
				filmTable.getColumnModel().getColumn(i).setPreferredWidth(0);
				filmTable.getColumnModel().getColumn(i).setMinWidth(0);
				filmTable.getColumnModel().getColumn(i).setMaxWidth(0);
			}
			filmTable.getColumnModel().getColumn(3).setPreferredWidth(200); // titre
			filmTable.getColumnModel().getColumn(3).setMinWidth(40); // titre
			filmTable.getColumnModel().getColumn(3).setMaxWidth(400); // titre
			filmTable.getColumnModel().getColumn(4).setPreferredWidth(16); // annee
			filmTable.getColumnModel().getColumn(4).setMinWidth(10); // annee
			filmTable.getColumnModel().getColumn(4).setMaxWidth(100); // annee
			filmTable.getColumnModel().getColumn(17).setPreferredWidth(146); // date
			filmTable.getColumnModel().getColumn(17).setMinWidth(10); // date
			filmTable.getColumnModel().getColumn(17).setMaxWidth(160); // date

			filmTable.addKeyListener(new TableKeyListener());

			filmTable.addMouseListener(new TableMouseListener());

			filmTable.addMouseMotionListener(new MouseMotionAdapter() {
				public void mouseMoved(MouseEvent e) {
					// row_hover is the row that the renderer highlights; rows outside the table
					// (-1) are ignored and mouseExited resets it.
					int row = filmTable.rowAtPoint(e.getPoint());
					if (row > -1) {
						row_hover = row;
					}
				}
			});

			// Twelve series columns, matching the series row array built in the loading loop and
			// the indexes read in updateData.
			String[] titreColonnesSerie = {colFile, colPath, colDunePath, colTitre, colAnnee, colPlot, colRating, colSaisons, colActeurs, colGenres, colIdTMDB, colIdIMDB};
			Object[][] donneesSerie = { titreColonnesSerie };
			CustomTableModel modelSerie = new CustomTableModel(donneesSerie, titreColonnesSerie);
			serieTable = new JTable(modelSerie);
			scrollSerie = new JScrollPane(serieTable);
			// As for movies, all columns are collapsed, then title, year and actors are widened.
			for (int i = 0; i < serieTable.getColumnCount(); i++) {
				serieTable.getColumnModel().getColumn(i).setPreferredWidth(0);
				serieTable.getColumnModel().getColumn(i).setMinWidth(0);
				serieTable.getColumnModel().getColumn(i).setMaxWidth(0);
			}
			serieTable.getColumnModel().getColumn(3).setPreferredWidth(200); // titre
			serieTable.getColumnModel().getColumn(3).setMinWidth(40); // titre
			serieTable.getColumnModel().getColumn(3).setMaxWidth(320); // titre
			serieTable.getColumnModel().getColumn(4).setPreferredWidth(16); // annee
			serieTable.getColumnModel().getColumn(4).setMinWidth(10); // annee
			serieTable.getColumnModel().getColumn(4).setMaxWidth(100); // annee
			serieTable.getColumnModel().getColumn(8).setPreferredWidth(184); // acteurs
			serieTable.getColumnModel().getColumn(8).setMinWidth(10); // acteurs
			serieTable.getColumnModel().getColumn(8).setMaxWidth(170); // acteurs
			serieTable.addMouseListener(new TableMouseListener());
			serieTable.addKeyListener(new TableKeyListener());

			serieTable.addMouseMotionListener(new MouseMotionAdapter() {
				public void mouseMoved(MouseEvent e) {
					int row = serieTable.rowAtPoint(e.getPoint());
					if (row > -1) {
						row_hover = row;
					}
				}
			});

			// The sorters are bound to the new models before being set on the tables, so sorting
			// and filtering act on this run's rows.
			sorterFilm.setModel(modelFilm);
			sorterSerie.setModel(modelSerie);
			filmTable.setRowSorter(sorterFilm);
			serieTable.setRowSorter(sorterSerie);
			// Empty text removes the filter of the visible table. Otherwise the user picks a
			// column by name, title preselected, and a case-insensitive regex filter on that
			// column alone is set; cancelling gives null, no column name matches and the filter
			// stays. For example, "star" on the title column keeps "Star Trek" and "Lone Star".
			butFiltre.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					String text = filterText.getText();

					if (text.length() == 0) {
						if (scrollFilm.isVisible()) {
							sorterFilm.setRowFilter(null);
						} else {
							sorterSerie.setRowFilter(null);
						}
					} else {
						try {
							if (scrollFilm.isVisible()) {
								Object liste[] = new Object[filmTable.getColumnCount()];
								for (int i = 0; i < filmTable.getColumnCount(); i++) {
									liste[i] = filmTable.getColumnName(i);
								}
								String monchoix = (String) JOptionPane.showInputDialog(null, bundle.getString("str_choose_col"), bundle.getString("str_list_headers"),
										JOptionPane.QUESTION_MESSAGE, null, liste, liste[3]);
								for (int i = 0; i < filmTable.getColumnCount(); i++) {
									if (filmTable.getColumnName(i).equals(monchoix)) {
										sorterFilm.setRowFilter(RowFilter.regexFilter("(?i)" + text, i));
									}
								}
							} else {
								Object liste[] = new Object[serieTable.getColumnCount()];
								for (int i = 0; i < serieTable.getColumnCount(); i++) {
									liste[i] = serieTable.getColumnName(i);
								}
								String monchoix = (String) JOptionPane.showInputDialog(null, bundle.getString("str_choose_col"), bundle.getString("str_list_headers"),
										JOptionPane.QUESTION_MESSAGE, null, liste, liste[3]);
								for (int i = 0; i < serieTable.getColumnCount(); i++) {
									if (serieTable.getColumnName(i).equals(monchoix)) {
										sorterSerie.setRowFilter(RowFilter.regexFilter("(?i)" + text, i));
									}
								}
							}
						} catch (PatternSyntaxException pse) {
							System.err.println("Bad regex pattern");
						}
					}
				}
			});

			// Clears both filters and selects combo index 0, the all-sagas entry after sorting;
			// that selection fires ActionComboSaga.
			butRAZ.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					filterText.setText(null);
					sorterFilm.setRowFilter(null);
					sorterSerie.setRowFilter(null);
					comboSaga.setSelectedIndex(0);
				}
			});
			// The movie scroll pane goes in first; Affiche takes it out again and swaps the two
			// panes on each switch.
			pan_left.add(scrollFilm, BorderLayout.CENTER);

			// Scratch lists reused for every entry and cleared at the start of each loop pass.
			ArrayList<String> list = new ArrayList<>();
			ArrayList<Object> listActor = new ArrayList<Object>();
			String listActorGet = null;

			ArrayList<String> listDirector = new ArrayList<>();
			String listDirectorGet = null;

			ArrayList<String> listGenre = new ArrayList<>();
			String listGenreGet = null;

			ArrayList<String> listCountry = new ArrayList<>();
			String listCountryGet = null;

			ArrayList<String> listSaisons = new ArrayList<>();
			String listSaisonsGet = null;

			ArrayList<String> listVideo = new ArrayList<>();
			String listVideoGet = null;

			ArrayList<String> listAudio = new ArrayList<>();
			String listAudioGet = null;

			String IdTmdb = null;
			String IdImdb = null;

			Date date = null;

			// no external entities from the data files
			SAXBuilder sxb = XmlData.builder();
			// Each child of the data folder is tried; one with no readable data.xml makes build
			// throw, the exception is dropped, document stays null and the entry is skipped.
			for (int i = 0; i < files.length; i++) {
				document = null;
				try {
					document = sxb.build(new File(files[i] + File.separator + "data.xml"));
				} catch (Exception e2) {
				}
				list.clear();
				listActor.clear();
				listDirector.clear();
				listGenre.clear();
				listCountry.clear();
				listSaisons.clear();
				listVideo.clear();
				listAudio.clear();
				IdTmdb = "";
				IdImdb = "";

				// Each entry's date starts at 01/01/1900 and is replaced only by a non-empty date
				// in its item, so undated movies share that value in the date column.
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
				try {
					date = simpleDateFormat.parse("01/01/1900");
				} catch (ParseException e1) {
					e1.printStackTrace();
				}
				if (document != null) {
					// An entry whose data.xml lacks an element read below is skipped, like one that
					// cannot be parsed, and the other entries still load.
					try {
					// On initialise un nouvel élément racine avec l'élément
					// racine du document.
					racine = document.getRootElement();
					List<Element> itemFilm = racine.getChildren("item");
					List<Element> infoFilm = racine.getChildren("info");
					// An entry needs at least one item and one info element; otherwise no row is
					// added for it.
					if (itemFilm.size() != 0 && infoFilm.size() != 0) {
						Iterator<Element> filmSerie = itemFilm.iterator();
						while (filmSerie.hasNext()) {
							Element courantf = filmSerie.next();
							// getChild returns null when the element is absent, so a data.xml
							// without type, status or any other child read below throws
							// NullPointerException, and this entry is skipped.
							if (courantf.getChild("type").getText().equals("0")) {
								film = true;
							} else {
								film = false;
							}
							// An entry shows when its status is "0" or equals Option_status: with
							// the setting at "0" only status-0 entries load, with "1" both status
							// 0 and status 1 entries load.
							if (courantf.getChild("status").getText().equals("0") || courantf.getChild("status").getText().equals(Option_status)) {
								statOk = true;
							} else {
								statOk = false;
							}

						}
						// Each getChild chain below throws NullPointerException when an element is
						// absent, which the RuntimeException catch turns into a skipped entry.
						if (film && statOk) {
							List<Element> actorFilm = racine.getChild("info").getChild("actors").getChildren("actor");
							List<Element> genreFilm = racine.getChild("info").getChild("genres").getChildren("genre");
							List<Element> directorFilm = racine.getChild("info").getChild("directors").getChildren("director");
							List<Element> countryFilm = racine.getChild("info").getChild("countries").getChildren("country");
							List<Element> mediainfoFilm = racine.getChild("info").getChildren("mediainfo");
							List<Element> mediaVideoinfoFilm = racine.getChild("info").getChild("mediainfo").getChildren("video");
							List<Element> mediaAudioinfoFilm = racine.getChild("info").getChild("mediainfo").getChildren("audio");
							List<Element> mediaSubinfoFilm = racine.getChild("info").getChild("mediainfo").getChildren("subtitles");

							Iterator<Element> item = itemFilm.iterator();
							while (item.hasNext()) {
								Element courant = item.next();
								list.add(courant.getChild("filename").getText());
								list.add(courant.getChild("path").getText());
								list.add(courant.getChild("dunepath").getText());
								if (!courant.getChild("date").getText().trim().isEmpty()) {
									try {
										// Item dates are read as dd/MM/yyyy with semicolons
										// removed first; a ParseException is printed and the date
										// keeps its earlier value.
										date = simpleDateFormat.parse(courant.getChild("date").getText().replace(";", ""));
									} catch (ParseException e1) {
										e1.printStackTrace();
									}
								}
							}
							Iterator<Element> info = infoFilm.iterator();
							while (info.hasNext()) {
								Element courant = info.next();
								// Identifiers lose semicolons and text fields have them turned
								// into commas, so no field value carries a semicolon into the
								// table.
								IdTmdb = courant.getChild("id").getText().replace(";", "");
								IdImdb = courant.getChild("imdb").getText().replace(";", "");
								list.add(courant.getChild("title").getText().replace(";", ","));
								list.add(courant.getChild("year").getText().replace(";", ","));
								// Line breaks are also removed from the plot so it stays on one
								// line.
								list.add(courant.getChild("plot").getText().replace(";", ",").replace("\n", "").replace("\r", ""));
								list.add(courant.getChild("runtime").getText().replace(";", ""));
								list.add(courant.getChild("rating").getText().replace(";", ","));
							}
							Iterator<Element> mediainfo = mediainfoFilm.iterator();
							while (mediainfo.hasNext()) {
								Element courant = mediainfo.next();
								list.add(courant.getChild("format").getText().replace(";", ","));
							}
							Iterator<Element> videoinfo = mediaVideoinfoFilm.iterator();
							while (videoinfo.hasNext()) {
								Element courant = videoinfo.next();
								if (!courant.getChild("codec").getText().trim().isEmpty()) {
									listVideo.add(courant.getChild("codec").getText());
								}
								if (!courant.getChild("resolution").getText().trim().isEmpty()) {
									listVideo.add(courant.getChild("resolution").getText());
								}
								if (!courant.getChild("framerate").getText().trim().isEmpty()) {
									listVideo.add(courant.getChild("framerate").getText());
								}
								if (!courant.getChild("aspectratio").getText().trim().isEmpty()) {
									listVideo.add(courant.getChild("aspectratio").getText());
								}
							}
							// List.toString gives "[h264, 1920x1080, 23.976]"; cutting the
							// brackets and replacing ", " gives "h264 / 1920x1080 / 23.976"; an
							// empty list gives "[]", which becomes "".
							listVideoGet = listVideo.toString();
							int strLen = listVideoGet.length();
							listVideoGet = listVideoGet.substring(1, strLen - 1).replace(", ", " / ");
							listVideoGet = listVideoGet.replace(";", ",");
							Iterator<Element> audioinfo = mediaAudioinfoFilm.iterator();
							while (audioinfo.hasNext()) {
								Element courant = audioinfo.next();
								if (!courant.getChild("codec").getText().trim().isEmpty()) {
									listAudio.add(courant.getChild("codec").getText());
								}
								if (!courant.getChild("channels").getText().trim().isEmpty()) {
									listAudio.add(courant.getChild("channels").getText());
								}
								if (!courant.getChild("languages").getText().trim().isEmpty()) {
									// Audio languages are trimmed and upper-cased, and subtitle
									// languages get an "ST " prefix; codec "AC3", channels "6",
									// audio "fre" and a subtitle "eng" give "AC3/6/FRE/ST ENG",
									// joined with "/" without spaces.
									listAudio.add(courant.getChild("languages").getText().trim().toUpperCase());
								}
							}
							Iterator<Element> stinfo = mediaSubinfoFilm.iterator();
							while (stinfo.hasNext()) {
								Element courant = stinfo.next();
								if (!courant.getChild("languages").getText().trim().isEmpty()) {
									listAudio.add("ST " + courant.getChild("languages").getText().trim().toUpperCase());
								}
							}
							listAudioGet = listAudio.toString();
							listAudioGet = listAudioGet.substring(1, listAudioGet.length() - 1).replace(", ", "/");
							listAudioGet = listAudioGet.replace(";", ",");

							Iterator<Element> actor = actorFilm.iterator();
							while (actor.hasNext()) {
								Element courant = actor.next();
								// Blank actor names are skipped, so an actors list of only empty
								// elements yields "" and then "N/A".
								if (courant.getText() != null && !courant.getText().isEmpty() && !courant.getText().trim().isEmpty()) {
									listActor.add(courant.getText());
								}
							}
							listActorGet = listActor.toString();
							strLen = listActorGet.length();
							listActorGet = listActorGet.substring(1, strLen - 1).replace(";", ",");
							Iterator<Element> director = directorFilm.iterator();
							while (director.hasNext()) {
								Element courant = director.next();
								if (courant.getText() != null && !courant.getText().isEmpty() && !courant.getText().trim().isEmpty()) {
									listDirector.add(courant.getText());
								}
							}
							listDirectorGet = listDirector.toString();
							strLen = listDirectorGet.length();
							listDirectorGet = listDirectorGet.substring(1, strLen - 1).replace(";", ",");
							Iterator<Element> genre = genreFilm.iterator();
							while (genre.hasNext()) {
								Element courant = genre.next();
								if (courant.getText() != null && !courant.getText().isEmpty() && !courant.getText().trim().isEmpty()) {
									listGenre.add(courant.getText());
								}
							}
							listGenreGet = listGenre.toString();
							strLen = listGenreGet.length();
							listGenreGet = listGenreGet.substring(1, strLen - 1).replace(";", ",");
							Iterator<Element> country = countryFilm.iterator();
							while (country.hasNext()) {
								Element courant = country.next();
								if (courant.getText() != null && !courant.getText().isEmpty() && !courant.getText().trim().isEmpty()) {
									listCountry.add(courant.getText());
								}
							}
							listCountryGet = listCountry.toString();
							strLen = listCountryGet.length();
							listCountryGet = listCountryGet.substring(1, strLen - 1).replace(";", ",");
							// Any blank text among the base fields becomes "N/A", as do the joined
							// lists and identifiers below.
							for (int i1 = 0; i1 < list.size(); i1++) {
								if (list.get(i1).trim().isEmpty()) {
									list.set(i1, "N/A");
								}
							}
							if (listVideoGet.trim().isEmpty()) {
								listVideoGet = "N/A";
							}
							if (listAudioGet.trim().isEmpty()) {
								listAudioGet = "N/A";
							}
							if (listActorGet.trim().isEmpty()) {
								listActorGet = "N/A";
							}
							if (listDirectorGet.trim().isEmpty()) {
								listDirectorGet = "N/A";
							}
							if (listGenreGet.trim().isEmpty()) {
								listGenreGet = "N/A";
							}
							if (listCountryGet.trim().isEmpty()) {
								listCountryGet = "N/A";
							}
							if (IdTmdb.trim().isEmpty()) {
								IdTmdb = "N/A";
							}
							if (IdImdb.trim().isEmpty()) {
								IdImdb = "N/A";
							}
							// Positions in list depend on append order: filename, path, dunepath
							// from the item loop, then title, year, plot, runtime, rating from the
							// info loop, then format from mediainfo. With exactly one item, info
							// and mediainfo this gives list.get(0) to list.get(8) matching the
							// first nine film columns; a missing mediainfo throws above, and the
							// entry is skipped.
							Object[] donneeFilm = { list.get(0), list.get(1), list.get(2), list.get(3), list.get(4), list.get(5), list.get(6), list.get(7), list.get(8), listVideoGet,
									listAudioGet, listActorGet, listDirectorGet, listGenreGet, listCountryGet, IdTmdb, IdImdb, date };
							((CustomTableModel) filmTable.getModel()).addRow(donneeFilm);
						}
						// Unlike the movie branch, series actors and genres are taken even when
						// blank, and the ids and year keep any semicolons.
						if (!film && statOk) {
							List<Element> actorFilm = racine.getChild("info").getChild("actors").getChildren("actor");
							List<Element> genreFilm = racine.getChild("info").getChild("genres").getChildren("genre");
							List<Element> episodeinfo = racine.getChild("info").getChildren("episode");
							Iterator<Element> j = itemFilm.iterator();
							while (j.hasNext()) {
								Element courant = j.next();
								list.add(courant.getChild("filename").getText());
								list.add(courant.getChild("path").getText());
								list.add(courant.getChild("dunepath").getText());
							}
							Iterator<Element> k = infoFilm.iterator();
							while (k.hasNext()) {
								Element courant = k.next();
								IdTmdb = courant.getChild("id").getText();
								IdImdb = courant.getChild("imdb").getText();
								list.add(courant.getChild("title").getText().replace(";", ","));
								list.add(courant.getChild("year").getText());
								list.add(courant.getChild("plot").getText().replace(";", ","));
								list.add(courant.getChild("rating").getText().replace(";", ","));
							}
							Iterator<Element> actor = actorFilm.iterator();
							while (actor.hasNext()) {
								Element courant = actor.next();
								listActor.add(courant.getText());
							}
							listActorGet = listActor.toString();
							int strLen = listActorGet.length();
							listActorGet = listActorGet.substring(1, strLen - 1);
							Iterator<Element> genre = genreFilm.iterator();
							while (genre.hasNext()) {
								Element courant = genre.next();
								listGenre.add(courant.getText());
							}
							listGenreGet = listGenre.toString();
							strLen = listGenreGet.length();
							listGenreGet = listGenreGet.substring(1, strLen - 1);
							Iterator<Element> episode = episodeinfo.iterator();
							while (episode.hasNext()) {
								Element courant = episode.next();
								// Each episode contributes its season attribute, so a series with
								// ten episodes in two seasons adds ten values before duplicates
								// are dropped.
								listSaisons.add(courant.getAttributeValue("season"));
							}
							Set<String> set = new TreeSet<String>();
							set.addAll(listSaisons);
							ArrayList<String> listSaisonsClean = new ArrayList<String>(set);
							// The TreeSet drops duplicate season numbers but sorts them as text
							// ("10" before "2"); this re-sort puts them in numeric order. A season
							// attribute that is missing or not an integer makes parseInt throw
							// here, and the series is skipped.
							Collections.sort(listSaisonsClean, new Comparator<String>() {
								@Override
								public int compare(String s1, String s2) {
									int s1int = Integer.parseInt(s1);
									int s2int = Integer.parseInt(s2);
									return s1int - s2int;
								}
							});

							// For seasons "2", "10", "1", "2": the TreeSet gives 1, 10, 2, the
							// numeric sort gives 1, 2, 10, and the joined text is "1, 2, 10".
							listSaisonsGet = listSaisonsClean.toString();
							strLen = listSaisonsGet.length();
							listSaisonsGet = listSaisonsGet.substring(1, strLen - 1);
							for (int i1 = 0; i1 < list.size(); i1++) {
								if (list.get(i1).trim().isEmpty()) {
									list.set(i1, "N/A");
								}
							}
							if (listSaisonsGet.trim().isEmpty()) {
								listSaisonsGet = "N/A";
							}
							if (listActorGet.trim().isEmpty()) {
								listActorGet = "N/A";
							}
							if (listGenreGet.trim().isEmpty()) {
								listGenreGet = "N/A";
							}
							if (IdTmdb.trim().isEmpty()) {
								IdTmdb = "N/A";
							}
							if (IdImdb.trim().isEmpty()) {
								IdImdb = "N/A";
							}
							// The series row takes filename, path, dunepath, title, year, plot and
							// rating from list, then seasons, actors, genres and the two
							// identifiers.
							Object[] donneeSerie = { list.get(0), list.get(1), list.get(2), list.get(3), list.get(4), list.get(5), list.get(6), listSaisonsGet, listActorGet,
									listGenreGet, IdTmdb, IdImdb };
							((CustomTableModel) serieTable.getModel()).addRow(donneeSerie);
						}
					}
					} catch (RuntimeException e2) {
						e2.printStackTrace();
					}
				}
			}

			// groups.xml sits in the workspace root; when it is missing or cannot be parsed,
			// listSaga stays empty and the combo offers only the all-sagas entry.
			document = null;
			try {
				document = sxb.build(new File(repWorkspace + File.separator + "groups.xml"));
			} catch (Exception e2) {
			}
			listSaga = new ArrayList<>();
			if (document != null) {
				racine = document.getRootElement();
				List<Element> sagaFilm = racine.getChild("sagas").getChildren("saga");
				if (sagaFilm.size() != 0) {
					Iterator<Element> filmSaga = sagaFilm.iterator();
					while (filmSaga.hasNext()) {
						// Each saga becomes a list of its name followed by the text of each movie
						// element, the layout ActionComboSaga expects.
						ArrayList<String> saga = new ArrayList<>();
						Element courant = filmSaga.next();
						saga.add(courant.getChild("name").getText());
						List<Element> sagaName = courant.getChildren("movie");
						Iterator<Element> name = sagaName.iterator();
						while (name.hasNext()) {
							Element courantName = name.next();
							saga.add(courantName.getText());
						}
						listSaga.add(saga);
					}
				}
			}
			// The all-sagas label gets a leading space so that the natural String sort places it
			// ahead of names starting with any character above a space, which keeps it at index 0,
			// where Affiche and RAZ select it.
			ArrayList<String> sagaName = new ArrayList<>();
			sagaName.add(" " + bundle.getString("str_all"));
			for (int i = 0; i < listSaga.size(); i++) {
				sagaName.add(listSaga.get(i).get(0));
			}
			Collections.sort(sagaName);
			DefaultComboBoxModel<Object> model = new DefaultComboBoxModel<Object>(sagaName.toArray());
			comboSaga.setModel(model);

			// The export action gets both tables and the workspace path and is attached after the
			// rows are loaded.
			butExportList.addActionListener(new TableToExcel(frameInterface, filmTable, serieTable, repWorkspace));
			((CustomTableModel) filmTable.getModel()).removeRow(0);
			((CustomTableModel) serieTable.getModel()).removeRow(0);
			// Starts both tables sorted ascending on the title column, index 3.
			filmTable.getRowSorter().toggleSortOrder(3);
			serieTable.getRowSorter().toggleSortOrder(3);
			filmTable.setForeground(Color.WHITE);
			filmTable.setOpaque(false);
			filmTable.setShowGrid(false);
			// The same custom renderer draws plain and Date cells of the movie table; the series
			// table has no Date column.
			filmTable.setDefaultRenderer(Object.class, new jTableRender());
			filmTable.setDefaultRenderer(Date.class, new jTableRender());
			scrollFilm.setOpaque(false);
			scrollFilm.getViewport().setOpaque(false);

			scrollFilm.setBorder(null);
			scrollFilm.setViewportBorder(null);

			serieTable.setForeground(Color.WHITE);
			serieTable.setOpaque(false);
			serieTable.setShowGrid(false);
			serieTable.setDefaultRenderer(Object.class, new jTableRender());
			scrollSerie.setOpaque(false);
			scrollSerie.getViewport().setOpaque(false);

			scrollSerie.setBorder(null);
			scrollSerie.setViewportBorder(null);
			// Both panes are hidden before Affiche; since scrollFilm is not visible, Affiche takes
			// its movie branch, so the view opens on movies.
			scrollFilm.setVisible(false);
			scrollSerie.setVisible(false);
			Affiche();
		} else {
			JOptionPane.showConfirmDialog(null, bundle.getString("str_error_data_xml"), bundle.getString("str_error_data_xml_title"), JOptionPane.DEFAULT_OPTION,
					JOptionPane.WARNING_MESSAGE);
		}
	}

	/**
	 * Empties panMain at once and queues fillFrame, which rebuilds every panel and re-reads every
	 * data folder, then revalidates panMain.
	 */
	protected void refresh() {
		panMain.removeAll();
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				fillFrame();
				panMain.revalidate();
			}
		});
		
		
	}

	/**
	 * Attached to both tables: a click loads the details of the selected row, and leaving the
	 * table clears the hover row.
	 */
	public class TableMouseListener implements MouseListener {
		@Override
		public void mouseClicked(MouseEvent arg0) {
			System.out.println("TableMouseListener mouseClicked");
			Select();
		}

		@Override
		public void mouseEntered(MouseEvent arg0) {
		}

		@Override
		public void mouseExited(MouseEvent arg0) {
			row_hover = -1;
		}

		@Override
		public void mousePressed(MouseEvent arg0) {

		}

		@Override
		public void mouseReleased(MouseEvent arg0) {

		}
	}

	/**
	 * Acting on key release lets arrow-key navigation load each newly selected row after the
	 * selection has moved.
	 */
	public class TableKeyListener implements KeyListener {
		@Override
		public void keyPressed(KeyEvent arg0) {
		}

		@Override
		public void keyReleased(KeyEvent arg0) {
			Select();
		}

		@Override
		public void keyTyped(KeyEvent arg0) {
		}
	}

	/**
	 * Toggles the mode: from movies it shows series, otherwise movies. Both ways it clears the
	 * selection and every detail field, resets filters and the saga combo, updates the count line
	 * and hides the play button until a row is loaded.
	 */
	public void Affiche() {
		System.out.println("Affiche");
		fileNameMovie = "";
		filmTable.getSelectionModel().clearSelection();
		serieTable.getSelectionModel().clearSelection();
		// Selecting index 0 fires ActionComboSaga with the all-sagas entry, which clears the movie
		// filter.
		comboSaga.setSelectedIndex(0);
		if (scrollFilm.isVisible()) {
			scrollFilm.setVisible(false);
			pan_left.remove(scrollFilm);
			pan_left.add(scrollSerie, BorderLayout.CENTER);
			scrollSerie.setVisible(true);
			labPoster.setIcon(null);
			labPoster.setBorder(null);
			labFanart.setIcon(null);
			labFanart.setBorder(null);
			butSwitch.setImageRessource("/tvshows.png");
			jtTitre.setText("");
			jtAnnee.setText("");
			jtPlot.setText("");
			jtActeurs.setText("");
			jtDureeSaison.setText("");
			jtGenre.setText("");
			jtRating.setText("");
			jtRealisateur.setText("");
			jtRealisateur.setVisible(false);
			jtVideo.setText("");
			jtAudio.setText("");
			jtVideo.setVisible(false);
			jtAudio.setVisible(false);
			// The count is the model row count, not the filtered view; any count of 1 or less,
			// including 0, uses the singular label.
			int nbre = serieTable.getModel().getRowCount();
			String str;
			if (nbre > 1) {
				str = "str_series";
			} else {
				str = "str_serie";
			}
			jtNbre.setText(String.valueOf(nbre) + " " + bundle.getString(str));
			butPlay.setText(bundle.getString("str_open_folder"));
			butPlay.setVisible(false);

			// Sagas group movies only, so their panel is hidden for series.
			pan_saga.setVisible(false);
			filterText.setText(null);
			sorterFilm.setRowFilter(null);
			sorterSerie.setRowFilter(null);
		} else {
			scrollSerie.setVisible(false);
			pan_left.remove(scrollSerie);
			pan_left.add(scrollFilm, BorderLayout.CENTER);

			scrollFilm.setVisible(true);
			labPoster.setIcon(null);
			labPoster.setBorder(null);
			labFanart.setIcon(null);
			labFanart.setBorder(null);
			butSwitch.setImageRessource("/movies.png");
			jtTitre.setText("");
			jtAnnee.setText("");
			jtPlot.setText("");
			jtActeurs.setText("");
			jtDureeSaison.setText("");
			jtGenre.setText("");
			jtRating.setText("");
			jtRealisateur.setText("");
			jtRealisateur.setVisible(true);
			jtVideo.setText("");
			jtAudio.setText("");
			jtVideo.setVisible(true);
			jtAudio.setVisible(true);
			int nbre = filmTable.getModel().getRowCount();
			String str;
			if (nbre > 1) {
				str = "str_movies";
			} else {
				str = "str_movie";
			}
			jtNbre.setText(String.valueOf(nbre) + " " + bundle.getString(str));
			butPlay.setText(bundle.getString("str_play"));
			butPlay.setVisible(false);

			pan_saga.setVisible(true);
			filterText.setText(null);
			sorterFilm.setRowFilter(null);
			sorterSerie.setRowFilter(null);
		}
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// Puts the default background back in place of the fanart that done() set for the
				// last selected row.
				panMain.setImage(repInterface + File.separator + "background.jpg");
				panMain.repaint();

			}
		});
	}

	/**
	 * Queues Affiche instead of calling it inside the button event.
	 */
	public class ActionButSwitch implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					Affiche();
				}
			});
		}
	}
	/**
	 * Each call starts a new worker; done() of each one fills the details from the row that was
	 * selected when its updateData ran.
	 */
	public void Select() {
		frameInterface.setCursor(MainClass.busyCursor);
		SwingWorker<VideoInfo, Void> sw = new MySwingWork();
		sw.execute();
	}

	/**
	 * Must run on the event thread, as MySwingWork arranges, because it reads the tables and sets
	 * the shared paths. It builds a VideoInfo from the visible table's selected row, a view index
	 * that JTable.getValueAt converts to the model; with no selection the row is -1 and the lookup
	 * throws.
	 */
	public VideoInfo updateData() {
		System.out.println("updateData");
		VideoInfo info = new VideoInfo();
		if (scrollFilm.isVisible()) {
			int row = filmTable.getSelectedRow();
			String path = (String) filmTable.getValueAt(row, 1);
			fileNameMovie = (String) filmTable.getValueAt(row, 0);
			String repDataVideo = repData + File.separator + fileNameMovie;
			playMovie = path + File.separator + fileNameMovie;
			fichierCible = path + File.separator + fileNameMovie;
			info.setPath(path);
			info.setTitre((String) filmTable.getValueAt(row, 3));
			info.setAnnee((String) filmTable.getValueAt(row, 4));
			info.setPlot((String) filmTable.getValueAt(row, 5));
			info.setRating((String) filmTable.getValueAt(row, 7));
			// Video combines the format column with the joined video details, for example "MKV /
			// h264 / 1920x1080".
			info.setVideo(filmTable.getValueAt(row, 8) + " / " + filmTable.getValueAt(row, 9));
			info.setAudio((String) filmTable.getValueAt(row, 10));
			info.setGenre((String) filmTable.getValueAt(row, 13));
			String tempDuree = "N/A";
			try {
				// The runtime in minutes is shown as hours and zero-padded minutes: 125 gives 2
				// and 5, shown as "2H05"; a value that is not an integer, such as "N/A", gives
				// "N/A".
				int dureemn = Integer.parseInt((String) filmTable.getValueAt(row, 6));
				int hours = dureemn / 60;
				int minutes = dureemn % 60;
				tempDuree = hours + "H" + String.format("%02d", minutes);
			} catch (Exception e) {
				tempDuree = "N/A";
			}
			info.setDuree(tempDuree);
			info.setActeurs((String) filmTable.getValueAt(row, 11));
			info.setRealisateur((String) filmTable.getValueAt(row, 12));
			// Image paths are built from the data subfolder named after the file, whether or not
			// the files exist; UtilImage receives them as they are.
			info.setPosterPath(repDataVideo + File.separator + "poster.jpg");
			info.setFanartPath(repDataVideo + File.separator + "fanart.jpg");
			info.setPreviewPath(repDataVideo + File.separator + "preview.jpg");
			
			
			// All previous listeners are removed so butTemplate holds a single ActionButTemplate
			// for the entry just selected.
			ActionListener[] listeners = butTemplate.getActionListeners(); 
			for (ActionListener listener : listeners){
				butTemplate.removeActionListener(listener);
			}
			butTemplate.addActionListener(new ActionButTemplate(frameInterface, repYadis, repDataVideo));
			return info;
		} else {
			int row = serieTable.getSelectedRow();
			fileNameMovie = (String) serieTable.getValueAt(row, 0);
			String path = (String) serieTable.getValueAt(row, 1);
			// For series the filename column holds the folder name, so the play target is the
			// series folder itself.
			String folderName = (String) serieTable.getValueAt(row, 0);
			fichierCible = path + File.separator + folderName;
			info.setPath(path);
			info.setTitre((String) serieTable.getValueAt(row, 3));
			info.setAnnee((String) serieTable.getValueAt(row, 4));
			info.setPlot((String) serieTable.getValueAt(row, 5));
			info.setRating((String) serieTable.getValueAt(row, 6));
			info.setSaisons((String) serieTable.getValueAt(row, 7));
			info.setActeurs((String) serieTable.getValueAt(row, 8));
			info.setGenre((String) serieTable.getValueAt(row, 9));
			String repDataVideo = repData + File.separator + folderName;
			String posterPath = repDataVideo + File.separator + "poster.jpg";
			File filePoster = new File(posterPath);
			// poster.jpg is used when present, otherwise banner.jpg; when neither exists both
			// paths stay unset and done() keeps the previous poster image.
			if (filePoster.exists()) {
				info.setPosterPath(posterPath);
			} else {
				posterPath = repDataVideo + File.separator + "banner.jpg";
				filePoster = new File(posterPath);
				if (filePoster.exists()) {
					info.setBannerPath(posterPath);
				}
			}
			info.setFanartPath(repDataVideo + File.separator + "fanart.jpg");
			info.setPreviewPath(repDataVideo + File.separator + "preview.jpg");
			return info;
		}
	}

	/**
	 * Only its actionPerformed is used, as the listener of butPlay; it opens fichierCible with the
	 * desktop's default handler, so a movie file plays and a series folder opens.
	 */
	public class ActionButPlay extends JButton implements ActionListener {

		private static final long serialVersionUID = 1L;

		@Override
		public void actionPerformed(ActionEvent e) {
			try {
				// Before any row is loaded fichierCible is null and new File(null) throws
				// NullPointerException, which is caught and printed like any failure of open.
				Desktop.getDesktop().open(new File(fichierCible));
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * Same as the File menu's Back item, except that it empties panMain first.
	 */
	public class ActionButRetour implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			panMain.removeAll();
			new MainClass();
			frameInterface.dispose();

		}
	}

	/**
	 * Filters the movie table to the titles of the saga chosen in the combo by OR-ing one regex
	 * filter per title; regexFilter with no column indexes matches any column. The all-sagas entry
	 * clears the filter, and only the movie sorter is affected.
	 */
	public class ActionComboSaga implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent arg0) {
			ArrayList<RowFilter<Object, Object>> listFilters = new ArrayList<RowFilter<Object, Object>>();
			for (int i = 0; i < listSaga.size(); i++) {
				if (comboSaga.getSelectedItem().toString().equals(" " + bundle.getString("str_all"))) {
					sorterFilm.setRowFilter(null);
					filmTable.setRowSorter(sorterFilm);
				} else {
					if (listSaga.get(i).get(0).equals(comboSaga.getSelectedItem().toString())) {
						for (int i1 = 1; i1 < listSaga.get(i).size(); i1++) {
							String text = listSaga.get(i).get(i1);
							// Pattern.quote makes regex characters in titles match literally, and
							// the whitespace or line-edge groups require a whole-title match:
							// "Alien" matches "Alien" and "Alien 3" but not "Aliens".
							Pattern pattern = Pattern.compile("(\\s|^)((?i)" + Pattern.quote(text) + ")(\\s|$)", Pattern.MULTILINE);
							RowFilter<Object, Object> nameFilter = RowFilter.regexFilter(pattern.toString());
							listFilters.add(nameFilter);
						}
						sorterFilm.setRowFilter(RowFilter.orFilter(listFilters));
						filmTable.setRowSorter(sorterFilm);
					}
				}
			}
		}
	}
	
	/**
	 * Launches yaDIS.exe from the yaDIS folder when it exists; otherwise warns, lets the user pick
	 * the folder, and stores it for the active data slot.
	 */
	public class ActionButYadis implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			final String yadis = repYadis + File.separator + "yaDIS.exe";
			File yadisFile = null;
			try {
				yadisFile = new File(yadis);
			} catch (Exception e1) {
			}
			if (yadisFile == null || !yadisFile.exists()) {
				// The folder chooser opens at the saved lastFolder setting, or the current
				// directory when none is stored.
				lastfolder = prop.getProperty("lastFolder", ".");
				JOptionPane.showMessageDialog(null, bundle.getString("str_error_yadis_exe"), bundle.getString("str_error"), JOptionPane.WARNING_MESSAGE);
				JFileChooser chooserYadis = new JFileChooser();
				chooserYadis.setCurrentDirectory(new File(lastfolder));
				chooserYadis.setDialogTitle(bundle.getString("str_select_folder_yadis"));
				chooserYadis.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				chooserYadis.setAcceptAllFileFilterUsed(false);
				if (chooserYadis.showOpenDialog(frameInterface) == JFileChooser.APPROVE_OPTION) {
					// repYadis takes the chosen folder in memory whatever the value of selected,
					// so a later click looks for yaDIS.exe there.
					repYadis = chooserYadis.getSelectedFile().getAbsolutePath();
					
					// selected is an index into the four data slots; 99 only refreshes the icon,
					// and 0 to 3 also store the new yaDIS folder for that slot, keeping the
					// other slots as the settings hold them.
					if (selected == 99) {
						Image iconYadis = null;
					try {
						// An icon file that is missing or unreadable makes ImageIO.read throw an
						// IOException, which is printed; the button then keeps its previous icon.
						iconYadis = ImageIO.read(new File(repYadis + File.separator + "images" + File.separator + "icon.png"));
						Image icon = iconYadis.getScaledInstance(50, 50, Image.SCALE_SMOOTH);
						butYadis.setIcon(new ImageIcon(icon));
						butYadis.repaint();
					} catch (IOException e3) {
						e3.printStackTrace();
					}
					}
					if (selected >= 0 && selected < 4) {
						// Re-reads the three four-slot settings, replaces only the yaDIS folder of
						// the active slot and writes all three back comma-joined; with slot 2
						// changed the folder list reads "a,b,NEW,d".
						dataNameArray = MainClass.settingList("dataName");
						dataFolderArray = MainClass.settingList("dataFolder");
						dataFolderArrayYadis = MainClass.settingList("dataFolderYadis");
						dataFolderArrayYadis[selected] = repYadis;
						String name = dataNameArray[0] + "," + dataNameArray[1] + "," + dataNameArray[2] + "," + dataNameArray[3];
						String folder = dataFolderArray[0] + "," + dataFolderArray[1] + "," + dataFolderArray[2] + "," + dataFolderArray[3];
						String folderYadis = dataFolderArrayYadis[0] + "," + dataFolderArrayYadis[1] + "," + dataFolderArrayYadis[2] + "," + dataFolderArrayYadis[3];
						Property.store("dataName", name);
						Property.store("dataFolder", folder);
						Property.store("dataFolderYadis", folderYadis);
						Image iconYadis = null;
						try {
							iconYadis = ImageIO.read(new File(repYadis + File.separator + "images"+ File.separator + "icon.png"));
							Image icon = iconYadis.getScaledInstance(50, 50, Image.SCALE_SMOOTH);
							butYadis.setIcon(new ImageIcon(icon));
							butYadis.repaint();
						} catch (IOException e3) {
							e3.printStackTrace();
						}
					}
				}
			} else {
				// Runs the executable through cmd.exe /C with the yaDIS folder as working
				// directory.
				final ProcessBuilder pb = new ProcessBuilder("cmd.exe", "/C", yadis);
				pb.directory(new File(repYadis));
				// Starting and waiting for the process happens on its own thread, so the event
				// thread stays free while yaDIS runs.
				new Thread(new Runnable() {
					@Override
					public void run() {
						Process p = null;
						try {
							p = pb.start();
						} catch (IOException e) {
							e.printStackTrace();
						}
						try {
							p.waitFor();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}	
					}
				}).start();
			}
		}
	}
}
