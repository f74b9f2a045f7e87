/*
 * Shows an image scaled to fit inside the panel's insets, keeping its aspect ratio and centred,
 * and lets the user pick a colour from it. paintComponent also draws the scaled image into a
 * panel-sized buffer. mouseMoved samples that buffer while picking mode is on. The button from
 * getJButtonPickColor toggles that mode, and mouseReleased ends it, updating the swatch from
 * getJButtonColor and an optional shared map. getJButtonColor must run before picking starts,
 * because the listener and mouse handlers use its button.
 */
package fr.sd.prog.ui;

import fr.sd.prog.MainClass;
import fr.sd.prog.util.UtilImage;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.HeadlessException;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class MyJPanelBackground extends JPanel implements MouseListener, MouseMotionListener{

	private static final long serialVersionUID = 1L;
	private BufferedImage image;
	/**
	 * Panel-sized copy of the last painted image; pixels outside the drawn image stay fully
	 * transparent.
	 */
	private BufferedImage imagePanel;
	
	private Color butColorAtStart;
	private Color pixelColor;
	private boolean enablePixelColor= false;
	private MyJButtonImage butColor;
	private MyJButtonImage butPickColor;
	
	private LinkedHashMap<String, String> mapTemp;
	Cursor pickCursor;
	
public MyJPanelBackground() {
	addMouseListener(this);
	addMouseMotionListener(this);

	try {
		pickCursor = Toolkit.getDefaultToolkit().createCustomCursor(new ImageIcon(ImageIO.read(this.getClass().getResource("/cursorpicker.png"))).getImage(), new Point(0, 31), "picker cursor");
	} catch (HeadlessException | IndexOutOfBoundsException | IOException e) {
		e.printStackTrace();
	}
	// Any caught exception leaves pickCursor null, so the crosshair is used instead.
	if(pickCursor==null)
		pickCursor = Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
}

@Override
public void paintComponent(Graphics g) {
	super.paintComponent(g);

	if (image != null) {

		imagePanel = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2d = imagePanel.createGraphics();

		int frameWidth = getWidth() - getInsets().left - getInsets().right;
		int frameHeight = getHeight() - getInsets().top - getInsets().bottom;

		float aspectRatio = (float) image.getWidth() / image.getHeight();
		/*
		 * Bounds x and y represent the top left coordinate where the image will start
		 * Bounds width and height represent the size of the image (width/height)
		 */
		int bg_w = frameWidth;
		// Fits by width first, then by height if too tall. A 400x300 frame with an 800x400 image
		// gives aspect 2.0 and 400x200, which fits. A 400x800 image gives aspect 0.5 and a height
		// of 800 > 300, so it becomes 150x300.
		int bg_h = (int) (frameWidth / aspectRatio);
		if (bg_h > frameHeight) {
			bg_w = (int) (frameHeight * aspectRatio);
			bg_h = frameHeight;
		}

		int bg_x, bg_y;
		// Centres the leftover space: 400x200 in 400x300 gives x 0, y 50, and 150x300 gives x 125,
		// y 0.
		bg_x = (frameWidth - bg_w) == 0 ? 0 : (frameWidth - bg_w) / 2;
		bg_y = (frameHeight - bg_h) == 0 ? 0 : (frameHeight - bg_h) / 2;

		BufferedImage imgOk = UtilImage.resize(image, bg_w, bg_h);
		g2d.drawImage(imgOk, bg_x, bg_y, null);
		g.drawImage(imgOk, bg_x, bg_y, null);
		g2d.dispose();
	}
}

public void setImage(BufferedImage img) {
	image = img;
}

/**
 * When the file exists but reading fails, the previous image is kept; an unsupported format sets
 * it to null and a missing file clears it. Nothing repaints until the next paint.
 */
public void setImage(String pathFileImage) {
	File fileImage = new File(pathFileImage);
	if (fileImage != null && fileImage.exists()) {
		try {
			image = ImageIO.read(fileImage);
		} catch (IOException e) {
			e.printStackTrace();
		}

	} else
		image = null;
}

@Override
public void mouseMoved(MouseEvent e) {

	if (enablePixelColor) {
		if(imagePanel!=null) {
			// The mouse position indexes the buffer directly because the buffer has the panel's
			// size at the last paint. Alpha is kept, so hovering outside the image gives a
			// transparent swatch.
			int packedInt = imagePanel.getRGB(e.getX(), e.getY());
			pixelColor = new Color(packedInt, true);
			butColor.setBackground(pixelColor);
			butColor.repaint();
		}
	}
}

@Override
public void mouseDragged(MouseEvent event) {
}

/**
 * Each call makes a new swatch and replaces the one the handlers update.
 */
public MyJButtonImage getJButtonColor() {
	butColor = new MyJButtonImage();
	butColor.setPreferredSize(new Dimension(20, 20));
	butColor.setAnimebackground(true);
	return butColor;
}

public MyJButtonImage getJButtonPickColor() {
	butPickColor = new MyJButtonImage();
	butPickColor.setPreferredSize(new Dimension(20, 20));
	try {
		butPickColor.setImageIcon(ImageIO.read(MainClass.class.getResource("/pick_icon.png")));
	} catch (IOException e1) {
		e1.printStackTrace();
	}
	butPickColor.addActionListener(new ActionListener() {

		@Override
		public void actionPerformed(ActionEvent e) {
			// Entering picking mode saves the swatch colour for a right-button cancel.
			if (!enablePixelColor) {
				butColorAtStart = butColor.getBackground();
				// a left release before any pixel is read keeps this colour
				pixelColor = butColorAtStart;
				MyJPanelBackground.this.setCursor(pickCursor);
			} else {
				// Toggling off here leaves the swatch at the last hovered colour, since only a
				// right release restores butColorAtStart.
				MyJPanelBackground.this.setCursor(MainClass.defaultCursor);
			}

			enablePixelColor = !enablePixelColor;
			butPickColor.hasFocusTable(enablePixelColor);
			butPickColor.setSelected(enablePixelColor);

			System.out.println("butPickColor enablePixelColor = " + enablePixelColor);
		}

	});
	return butPickColor;
}

@Override
public void mouseClicked(MouseEvent event) {
}

@Override
public void mouseEntered(MouseEvent event) {
}

@Override
public void mouseExited(MouseEvent event) {
}

@Override
public void mousePressed(MouseEvent event) {
}

@Override
public void mouseReleased(MouseEvent event) {

	// A left release commits the hovered colour. Its hex form drops alpha, so red 255, green 128,
	// blue 0 gives "#ff8000".
	if (SwingUtilities.isLeftMouseButton(event) && enablePixelColor) {
		enablePixelColor = false;
		butColor.setBackground(pixelColor);
		String colorSelected = String.format("#%02x%02x%02x", pixelColor.getRed(), pixelColor.getGreen(),
				pixelColor.getBlue());
		butColor.setToolTipText(colorSelected);

		butPickColor.setSelected(enablePixelColor);
		butPickColor.repaint();
		butColor.repaint();
		
		// update map
		if(mapTemp!=null) {
			// Only an existing "color" key is overwritten, never added. The map is the object
			// passed to setMap, so the holder of that map sees the change.
			if(mapTemp.containsKey("color")) {
				mapTemp.put("color", colorSelected);
			}
		}
		
		setCursor(Cursor.getDefaultCursor());
	}
	// A right release cancels, restoring the colour saved when picking began, and leaves the map
	// untouched.
	if (SwingUtilities.isRightMouseButton(event) && enablePixelColor) {
		enablePixelColor = false;
		
		butColor.setBackground(butColorAtStart);
		
		butPickColor.setSelected(enablePixelColor);
		butPickColor.repaint();
		butColor.repaint();
		
		setCursor(Cursor.getDefaultCursor());
	}
}

public void setMap(LinkedHashMap<String, String> mapTemp) {
	this.mapTemp = mapTemp;
}

/**
 * Unlike the String overload, any failure leaves no image.
 */
public void setImage(File fileImage) {
	image = null;
	if (fileImage != null && fileImage.exists()) {
		try {
			image = ImageIO.read(fileImage);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
}

public void clearImage() {
	image = null;
	repaint();
}

}
