/*
 * Paints an image scaled to fill the whole panel, or to fit inside it, centred under a dark
 * vertical gradient, and lets the user pick a colour from the image. paintComponent draws the
 * scaled image on screen and into a panel-sized buffer without the gradient, so mouseMoved samples
 * the raw image colours while picking mode is on. The button from getJButtonPickColor toggles
 * picking, and mouseReleased ends it, updating the swatch from getJButtonColor and an optional
 * shared map. getJButtonColor must run first.
 */
package fr.sd.prog.ui;

import fr.sd.prog.MainClass;
import fr.sd.prog.util.UtilImage;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GradientPaint;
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

public class MyJPanelBgTable extends JPanel implements MouseListener, MouseMotionListener{
	
	private static final long serialVersionUID = 1L;
	
	private BufferedImage image;
	private BufferedImage imagePanel;
	
	private Color butColorAtStart;
	private Color pixelColor;
	private boolean enablePixelColor= false;
	private MyJButtonImage butColor;
	private MyJButtonImage butPickColor;
	
	private LinkedHashMap<String, String> mapTemp;
	Cursor pickCursor;
	
	/**
	 * Overlay runs from color1_gradient at the top to color2_gradient at the bottom. Both are
	 * black, with alpha going from 210 down to 140, so the top is darker.
	 */
	boolean gradient_bg = true;
	Color color1_gradient = new Color(0,0,0,210);
	Color color2_gradient = new Color(0,0,0,140);
	
	/**
	 * If both flags are set, fill wins because its scale is computed last; if neither is set, the
	 * image keeps its own size.
	 */
	private boolean imageCenterInside = false;
	private boolean imageFill = true;
	
	

public MyJPanelBgTable() {
	addMouseListener(this);
	addMouseMotionListener(this);

	try {
		pickCursor = Toolkit.getDefaultToolkit().createCustomCursor(new ImageIcon(ImageIO.read(this.getClass().getResource("/cursorpicker.png"))).getImage(), new Point(0, 31), "picker cursor");
	} catch (HeadlessException | IndexOutOfBoundsException | IOException e) {
		e.printStackTrace();
	}
	if(pickCursor==null)
		pickCursor = Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
}


@Override
public void paintComponent(Graphics g) {
	super.paintComponent(g);

	if (image != null) {

		// Works on a copy, so the paint set for the gradient does not leak into the caller's
		// Graphics.
		Graphics2D g2d = (Graphics2D) g.create();
		double scaleFactor = 1;
		if (imageCenterInside) {// Center_Inside
			scaleFactor = getScaleFactorToFit(new Dimension(image.getWidth(), image.getHeight()), getSize());
		}
		if (imageFill) {// Fill
			// Fill uses the larger ratio: an 800x400 image in a 400x300 panel gives max(0.5, 0.75)
			// = 0.75, so the image becomes 600x300.
			scaleFactor = getScaleFactorToFill(new Dimension(image.getWidth(), image.getHeight()), getSize());
		}

		int scaleWidth = (int) Math.round(image.getWidth() * scaleFactor);
		int scaleHeight = (int) Math.round(image.getHeight() * scaleFactor);
		

		BufferedImage imgOk = UtilImage.resize(image, scaleWidth, scaleHeight);

		int bg_x, bg_y;
		// Offsets go negative when the scaled image overflows: 600x300 in 400x300 gives x
		// (400-600)/2 = -100 and y 0, cropping 100 pixels on each side.
		bg_x = (getWidth() - imgOk.getWidth()) == 0 ? 0 : (getWidth() - imgOk.getWidth()) / 2;
		bg_y = (getHeight() - imgOk.getHeight()) == 0 ? 0 : (getHeight() - imgOk.getHeight()) / 2;
		
		g2d.drawImage(imgOk, bg_x, bg_y, null);
		// Kept at panel size, so mouseMoved can read the pixel under the mouse.
		imagePanel = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics2D gPanel = imagePanel.createGraphics();
		gPanel.drawImage(imgOk, bg_x, bg_y, null);
		gPanel.dispose();
		
		// Painted after the buffer copy, so picked colours come from the image without the
		// darkening.
		if(gradient_bg) {
			GradientPaint gp = new GradientPaint(0, 0, color1_gradient, 0, getHeight(), color2_gradient);
		    g2d.setPaint(gp);
		    g2d.fillRect(0, 0, getWidth(), getHeight());
		}
		g2d.dispose();
	}
}

public void setImage(BufferedImage img) {
	image = img;
}

/**
 * When the file exists but reading fails, the previous image is kept; an unsupported format sets
 * it to null and a missing file clears it. Nothing repaints here.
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
			// Alpha is kept, so hovering a spot the scaled image does not cover gives a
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
				MyJPanelBgTable.this.setCursor(pickCursor);
			} else {
				// Toggling off here leaves the swatch at the last hovered colour, since only a
				// right release restores butColorAtStart.
				MyJPanelBgTable.this.setCursor(MainClass.defaultCursor);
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
			// passed to setMap, so its holder sees the change.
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


/**
 * Target over master, so it is >1 when enlarging and <1 when shrinking; a master size of 0 gives
 * infinity.
 */
public double getScaleFactor(int iMasterSize, int iTargetSize) {
    return (double) iTargetSize / iMasterSize;
}

/**
 * Fit uses the smaller ratio so both sides fit: 800x400 into 400x300 gives min(0.5, 0.75) = 0.5,
 * i.e. 400x200. A null argument gives 1.
 */
public double getScaleFactorToFit(Dimension original, Dimension toFit) {
    double dScale = 1;
    if (original != null && toFit != null) {
        double dScaleWidth = getScaleFactor(original.width, toFit.width);
        double dScaleHeight = getScaleFactor(original.height, toFit.height);
        dScale = Math.min(dScaleHeight, dScaleWidth);
    }
    return dScale;
}

/**
 * Unlike getScaleFactorToFit, both arguments must be non-null.
 */
public double getScaleFactorToFill(Dimension masterSize, Dimension targetSize) {
    double dScaleWidth = getScaleFactor(masterSize.width, targetSize.width);
    double dScaleHeight = getScaleFactor(masterSize.height, targetSize.height);
    double dScale = Math.max(dScaleHeight, dScaleWidth);
    return dScale;
}

}
