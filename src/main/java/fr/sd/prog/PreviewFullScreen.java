/*
 * A button that, when pressed, shows the image file at the stored path in a maximized, borderless
 * black window, and closes that window when it is clicked. One frame and one label are kept and
 * reused across presses. When a movie path was given, a play button at the top of the window opens
 * that file with the system's default application. A press does nothing if the image file is
 * missing.
 */
package fr.sd.prog;

import fr.sd.prog.ui.MyJButtonText;
import fr.sd.prog.util.UtilImage;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

public class PreviewFullScreen extends JButton implements ActionListener,
		MouseListener {

	private static final long serialVersionUID = 1L;
	private JFrame frame = new JFrame("Preview");
	private JLabel previewLab = new JLabel();
	private String picture;	
	private String playMovieGo;
	private MyJButtonText butPlay;
	private ResourceBundle bundle;

	public PreviewFullScreen(String picture) {
		addActionListener(this);
		this.picture = picture;
	}

	public PreviewFullScreen(String picture,String playMovie) {
		this.picture = picture;
		this.playMovieGo = playMovie;
		
		// The strings are loaded only here; the play button label is the only use of them.
		bundle = new Language().getBundleStrings();
		addActionListener(this);
	}
	
	
	@Override
	public void actionPerformed(ActionEvent arg0) {
		// Cleared first, so the label holds no earlier image even when the method returns early
		// below.
		previewLab.setIcon(null);
		File file = new File(this.picture);
		if (!file.exists()) {
			return;
		}
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		int width = (int) screenSize.getWidth();
		
		// image
		// Only the screen width is passed, and the height is 0.
		new UtilImage().setImageView(0, 0, width, 0, file.getPath(), previewLab,false);
		
		if (playMovieGo != null && !playMovieGo.isEmpty()) { // play menu into preview image
			// The frame is reused on each press, so the play button of the last press goes.
			if (butPlay != null) {
				frame.remove(butPlay);
			}
			butPlay = new MyJButtonText(bundle.getString("str_play"));
			butPlay.setBorder(new EmptyBorder(10, 2, 10, 2));
			butPlay.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent arg0) {
					// launch movie
					try {
						// Errors such as an unsupported desktop or a missing file are printed, not
						// passed on.
						Desktop.getDesktop().open(new File(playMovieGo));						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			frame.add(butPlay, BorderLayout.NORTH);
			butPlay.setVisible(true);

		}
				
		
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);	
		
		frame.setBackground(Color.BLACK);
		frame.getContentPane().setBackground(Color.BLACK);
		// The label goes in the default CENTER area; adding it again on a later press moves it
		// rather than duplicating it.
		frame.add(previewLab);
		frame.pack(); 
		// the frame is reused on each press: one listener closes it
		frame.removeMouseListener(this);
		frame.addMouseListener(this);
		frame.setExtendedState(JFrame.MAXIMIZED_BOTH); 
		// Releasing the native peer lets setUndecorated be called on a frame already shown once;
		// without it a second press would throw IllegalComponentStateException.
		frame.removeNotify();
		frame.setUndecorated(true);			
		frame.setVisible(true);

	}

	@Override
	public void mouseClicked(MouseEvent arg0) {
		// Disposing keeps the frame's components, so the next press can show the same frame again.
		frame.dispose();
	}

	@Override
	public void mouseEntered(MouseEvent arg0) {

	}

	@Override
	public void mouseExited(MouseEvent arg0) {

	}

	@Override
	public void mousePressed(MouseEvent arg0) {

	}

	@Override
	public void mouseReleased(MouseEvent arg0) {

	}

}
