/*
 * Shows a folder-based menu interface as a full-screen Swing window and lets the user browse it
 * with the mouse, the arrow keys or the wheel. Each folder is described by a DuneFolder, which
 * supplies the grid size, a content box and a list of media items. MonSwingWorker reads that
 * description in the background and builds a grid of MyJButtonInterface, with child folders first
 * and media items after them. When it finishes, done() sets the background and calls
 * refreshButton(), which shows the page of the grid that holds the current position. Opening a
 * folder pushes the parent path and cursor onto two parallel lists, and Escape or a right or
 * middle click pops them to go back.
 */
package fr.sd.prog;

import fr.sd.prog.ui.ChooserImagePreview;
import fr.sd.prog.ui.MyJButtonInterface;
import fr.sd.prog.ui.MyJPanelBackground;
import fr.sd.prog.ui.ProgressCircle;
import fr.sd.prog.util.FileFilterExt;
import fr.sd.prog.util.FileInfo;
import fr.sd.prog.util.UtilImage;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.concurrent.ExecutionException;
import java.util.regex.Matcher;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.Timer;

/**
 * Three panels are stacked in one JLayeredPane: the background, the button grid and an
 * input-blocking glass with a progress circle. Much state is static so that the static
 * getConvertPath and the component helpers can read it.
 */
public class InterfaceForPC {
	/**
	 * Lets the wheel listener scroll only after refreshButton has rebuilt a page; refreshButton
	 * clears it at its start.
	 */
	public static boolean goForShowButton = false;
	protected String templateName;
	protected static final String PLAY = "Play";
	protected static final String BROWSE = "browse";
	/**
	 * The folder being shown, set by each MonSwingWorker and read by getConvertPath callers and
	 * the image pickers.
	 */
	protected static File currentFolder;
	public JFrame frameInterface = new JFrame();
	public MyJPanelBackground panel_background = new MyJPanelBackground();
	/**
	 * Static because disableAllComponents compares component names against it.
	 */
	private static JPanel panelGlass = new JPanel();
	private JPanel panelContent = new JPanel();
	private JLayeredPane lp = new JLayeredPane();
	/**
	 * Button grid indexed [row][col] in row-major order; the last row may be partly null when the
	 * item count is not a multiple of col.
	 */
	private MyJButtonInterface butWalls[][];

	private int frameWidth;
	private int frameHeight;

	/**
	 * Holds x, y, width and height in 1920x1080 reference coordinates; calcul scales it to the
	 * real window.
	 */
	private int[] content_box;
	private int content_box_x, content_box_y, content_box_w, content_box_h;
	private int bg_x, bg_y, bg_w, bg_h;

	/**
	 * Row-major index of the focused item, shared by the key, wheel and click handlers and
	 * refreshButton.
	 */
	private int position;
	/**
	 * Index of the last item, or -1 when the folder has neither subfolders nor media items.
	 */
	private int position_max;
	/**
	 * Grows and shrinks in step with parentFolderArray: each entry is the cursor to restore when
	 * backInterface returns to the matching parent.
	 */
	private ArrayList<Integer> position_mem = new ArrayList<Integer>();
	private List<FileInfo> dirs;
	private int col;
	private int row;
	private boolean arrow_left_right;
	private ArrayList<String> parentFolderArray = new ArrayList<String>();
	/**
	 * First and last index of the page currently shown, kept up to date by refreshButton.
	 */
	private int gridMini;
	private int gridMaxi;
	private String itemCaption;
	private String allChildrenPaintIconSelectionBox;
	/**
	 * First grid row of the visible page; reset to 0 by each new load.
	 */
	private int start_grid_pos_row;
	private String repInterface;
	private Timer timerMouseWheel;
	private ProgressCircle progressBar;
	private DuneFolder duneFolder;
	private MyJPanelBackground panelImageIcon;
	private Properties prop;
	/**
	 * On a Dune this is empty; on a PC it is the data folder used by getConvertPath to find video
	 * paths.
	 */
	private static String repData;
	private static ResourceBundle bundle;
	private static boolean onDune;

	/**
	 * The constructor runs on the calling thread and writes the outer fields before work starts.
	 * doInBackground then rebuilds the grid, and done() lays it out and re-enables input.
	 */
	class MonSwingWorker extends SwingWorker<File, Void> {
		public MonSwingWorker(File currentFolder_, int position_) {
			position = position_;
			currentFolder = currentFolder_;
			itemCaption = "";
			start_grid_pos_row = 0;

			// The worker only starts when arrow_left_right is false; every caller shown sets or
			// leaves it false.
			if (!arrow_left_right) {
				// Disable all components during traitement...
				disableAllComponents(lp);
				
				panelGlass.setVisible(true);
				progressBar.setVisible(false);
				// The progress circle appears only if loading still runs after 600 ms, so short
				// loads do not flash it.
				Timer timer = new Timer(600, new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						if (!isDone()) {
							progressBar.setVisible(true);
						}
					}
				});
				timer.setRepeats(false);
				timer.start();
				execute();
			}
		}

		@Override
		public File doInBackground() {
			System.out.println("************* doInBackground *******");
			File backgroundFile = null;

			// Without a valid description in the interface folder nothing is rebuilt and null is
			// returned, so done() clears the background.
			if (DuneFolder.isDuneFolderOk(repInterface)) {
				duneFolder = new DuneFolder(currentFolder.getPath());

				String background = duneFolder.getBackgroundPath();

				col = duneFolder.getNumCols();
				row = duneFolder.getNumRows();

				content_box = duneFolder.getContentBox();

				// paint_icon_selection_box & Caption
				String paint_icon_selection_box = duneFolder.getPaintIconSelectionBox();
				// An empty per-folder setting falls back to the value read once from the interface
				// root in the constructor.
				if (paint_icon_selection_box.isEmpty()) {
					paint_icon_selection_box = allChildrenPaintIconSelectionBox;
				}

				String[] item_caption = duneFolder.getItemCaption(); // Item caption
				String[] item_media_url = duneFolder.getItemMediaUrl(); // paths videos
				String[] item_icon_path = duneFolder.getItemIconPath(); // paths Icons
				String[] item_icon_sel_path = duneFolder.getItemIconSelPath(); // paths Icon Select
				float[] item_icon_scale_factor = duneFolder.getItemIconScaleFactor();
				float[] item_icon_sel_scale_factor = duneFolder.getItemIconSelScaleFactor();

				String[] system_files = duneFolder.getSystemFiles(); // Items Excluded

				// Get current Folder
				File[] files = currentFolder.listFiles();
				dirs = new ArrayList<FileInfo>();
				if (files != null) {
					for (File file : files) {
						// Only directories that are not listed as system files and that hold a
						// valid description become folder buttons.
						if (file.isDirectory() && !Arrays.asList(system_files).contains(file.getName())) {
							if (DuneFolder.isDuneFolderOk(file.getAbsolutePath())) {
								dirs.add(new FileInfo(file.getName(), currentFolder.getPath(), file.getAbsolutePath()));
							}
						}
					}
				}

				// Example: 3 subfolders and 2 media items give 2 + 2 = 4, so indexes 0 to 4; 2
				// media items alone give -1 + 2 = 1.
				position_max = -1;
				if (!dirs.isEmpty()) {
					position_max = dirs.size() - 1;
				}

				if (item_media_url != null) {
					position_max += item_media_url.length;
				}

				// Nothing to show: position_max stays -1, so refreshButton leaves the cleared
				// panel empty.
				if (dirs.isEmpty() && item_media_url == null) {
					panelContent.removeAll();
				}

				if (!dirs.isEmpty() || item_media_url != null) {
					String fileMediaUrlTemp = null;
					int pos_row = 0;
					int pos_col = 0;
					int item_count = 0;

					// Pre-sets the last index of the first page; refreshButton recomputes it from
					// start_grid_pos_row.
					gridMaxi = (row * col) - 1;

					// Init tab for store button
					butWalls = new MyJButtonInterface[(int) Math.ceil((double) (position_max + 1) / col)][col];

					// Make button by Grid
					for (int i = 0; i <= position_max; i++) {

						final int curRow = pos_row;
						final int curCol = pos_col;
												
						// Every button also takes the back-click listener, so a right or middle
						// click on a button goes back too.
						butWalls[pos_row][pos_col] = new MyJButtonInterface(currentFolder, frameInterface);

						butWalls[pos_row][pos_col].addMouseListener(backClic);
						
						File fileIcon = null;
						File fileIconSel = null;
						itemCaption = "";

						// Indexes below dirs.size() are folders; the rest are media items counted
						// by item_count from 0.
						if (dirs != null && i < dirs.size()) {
							DuneFolder duneFolderSub = new DuneFolder(currentFolder + File.separator + dirs.get(i).getName());
							if (duneFolderSub != null) {
								String icon_path = duneFolderSub.getIconPath();
								String icon_sel_path = duneFolderSub.getIconSelPath();
								if (!icon_path.isEmpty()) {
									butWalls[pos_row][pos_col].setIconPath(File.separator + dirs.get(i).getName() + File.separator + icon_path);
								}
								// Images are read here only for folders with fewer than 20
								// children; larger ones only hand the relative paths to the
								// button.
								if (dirs.size() < 20) {
									if (!icon_path.isEmpty()) {
										fileIcon = new File(currentFolder + File.separator + dirs.get(i).getName() + File.separator + icon_path);
									}
									if (!icon_sel_path.isEmpty()) {
										fileIconSel = new File(currentFolder + File.separator + dirs.get(i).getName() + File.separator + icon_sel_path);
									}
								}
								
								if (!icon_sel_path.isEmpty()) {
									butWalls[pos_row][pos_col].setIconSelectPath(File.separator + dirs.get(i).getName() + File.separator + icon_sel_path);
								}
								butWalls[pos_row][pos_col].setIconScaleFactor(duneFolderSub.getIconScaleFactor());
								butWalls[pos_row][pos_col].setIconSelScaleFactor(duneFolderSub.getIconSelScaleFactor());
								
								butWalls[pos_row][pos_col].setPaintIconSelectionBox(paint_icon_selection_box);
							}

						} else {
							// The caption, icon, selected-icon and scale-factor arrays are read
							// with the same item_count as item_media_url, so each needs at least
							// as many entries.
							if (item_media_url != null) {
								butWalls[pos_row][pos_col].setIconScaleFactor(item_icon_scale_factor[item_count]);
								butWalls[pos_row][pos_col].setIconSelScaleFactor(item_icon_sel_scale_factor[item_count]);
								
								butWalls[pos_row][pos_col].setPaintIconSelectionBox(paint_icon_selection_box);
								itemCaption = item_caption[item_count];
								fileMediaUrlTemp = item_media_url[item_count];
								
								
								butWalls[pos_row][pos_col].setIconPath(item_icon_path[item_count]);
								butWalls[pos_row][pos_col].setIconSelectPath(item_icon_sel_path[item_count]);
								item_count++;
							}
						}

						// Final copies are needed because the listeners below capture them;
						// fileMediaUrl stays null for folder buttons.
						final String fileMediaUrl = fileMediaUrlTemp;
						final String caption = itemCaption;
						
						// Set Icons
						if (fileIcon != null && fileIcon.exists()) {
							BufferedImage img = UtilImage.convertFileIcon(fileIcon);
							if (img != null) {
								butWalls[pos_row][pos_col].setImageIcon(img);
							}
						}

						// Set Icon Select
						if (fileIconSel != null && fileIconSel.exists()) {

							BufferedImage img = UtilImage.convertFileIcon(fileIconSel);
							if (img != null) {
								butWalls[pos_row][pos_col].setIconSelect(img);
							}
						}
						
						
						// Add ActionListener
						butWalls[pos_row][pos_col].addActionListener(new ActionListener() {
							@Override
							public void actionPerformed(ActionEvent e) {
								// Clicks are ignored while a load is in progress. The finally
								// block always restores the cursor, and hides the glass, even if
								// opening fails, unless a folder is being loaded: its done() hides it.
								if (!panelGlass.isVisible()) {
									MonSwingWorker load = null;
									try {
										frameInterface.setCursor(MainClass.busyCursor);
										panelGlass.setVisible(true);
										arrow_left_right = false;
										// The clicked cell's own coordinates give the index,
										// independent of where keyboard focus was.
										position = trouvePosition(curRow, curCol);
										if ((dirs != null) && (position < dirs.size())) {
											// If not media item_caption
											DuneFolder duneFolder = new DuneFolder(dirs.get(position).getPath());
											String mediaUrl = duneFolder.getMediaUrl();
											if (!mediaUrl.isEmpty()) {
												String mediaAction = duneFolder.getMediaAction();
												// Any action other than browse opens the target with
												// the system's default application.
												if (!mediaAction.equals(BROWSE)) {
													// Media action: open with the default application
													File file = getConvertPath(currentFolder, mediaUrl, true);
													if (file.exists()) {
														playFile(file);
													}
												} else {
													// A browse target starting with "../" is resolved
													// from the subfolder itself; if it is missing,
													// currentFolder is restored and nothing is pushed.
													if (mediaUrl.startsWith("../")) {
														File currentFolderTemp = currentFolder;
														currentFolder = new File(dirs.get(position).getPath());
														File file = getConvertPath(currentFolder, mediaUrl, true);
														if (file.exists()) {
															// Mem current folder
															parentFolderArray.add(currentFolderTemp.getPath());
															// Mem current position
															position_mem.add(trouvePosition(curRow, curCol));
															load = new MonSwingWorker(file, 0);
														} else {
															currentFolder = currentFolderTemp;
														}
													} else {
														File file = getConvertPath(currentFolder, mediaUrl, true);
														if (file.exists()) {
															playFile(file);
														}
													}
												}
											} else {
												// Open subfolder
												File file = new File(dirs.get(position).getPath());
												if (file.exists()) {
													// Mem current folder
													parentFolderArray.add(currentFolder.getPath());
													// Mem current position
													position_mem.add(position);
													load = new MonSwingWorker(file, 0);
												}
											}
										} else if ((item_media_url != null) && (position - dirs.size() < item_media_url.length) && !fileMediaUrl.isEmpty()) {
											// If item_media_url: media items come after the folders
											if (caption.equals(PLAY)) {
												File file = getConvertPath(currentFolder, fileMediaUrl, true);
												if (file.exists()) {
													playFile(file);
												}
											} else {
												File file = getConvertPath(currentFolder, fileMediaUrl, true);
												if (file.exists()) {
													parentFolderArray.add(currentFolder.getPath());
													// Mem current position
													position_mem.add(trouvePosition(curRow, curCol));
													load = new MonSwingWorker(file, 0);
												}
											}
										}
									} finally {
										frameInterface.setCursor(MainClass.defaultCursor);
										if (load == null) {
											panelGlass.setVisible(false);
										}
									}
								}
							}
							
							
							// Failures of the desktop open are only printed, so a click on an
							// unopenable file does nothing visible.
							private void playFile(File file) {
								try {
									if (file != null && file.exists()) {

										Desktop.getDesktop().open(file);
									}
								} catch (IOException e1) {
									e1.printStackTrace();
								}
							}
						});

						// Add Listener for manage Key Event Arrows !
						butWalls[pos_row][pos_col].addKeyListener(new KeyAdapter() {
							@Override
							public void keyPressed(KeyEvent k) {
								// Arrow keys are ignored while a load is in progress.
								if (!panelGlass.isVisible()) {
									switch (k.getKeyCode()) {
									// Left
									case KeyEvent.VK_LEFT:
										// At column 0 focus wraps to the last column of the
										// previous row, which is always full.
										if (curCol > 0) {
											butWalls[curRow][curCol - 1].requestFocus();
											position = trouvePosition(curRow, curCol - 1);
											// Trick, for viewport updated AFTER focus change....
											SwingUtilities.invokeLater(new Runnable() {
												@Override
												public void run() {
													refreshButton(false);
												}
											});
										} else {
											// changer de ligne pour aller sur la
											// derniere colonne
											if ((curRow - 1) >= 0) {
												if (butWalls[curRow - 1] != null) {
													butWalls[curRow - 1][col - 1].requestFocus();
													position = trouvePosition(curRow - 1, col - 1);
													// Trick, for viewport updated AFTER focus change....
													SwingUtilities.invokeLater(new Runnable() {
														@Override
														public void run() {
															refreshButton(false);
														}
													});
												}
											}
										}
										break;
										
										// Up
									case KeyEvent.VK_UP:
										if (curRow > 0) {
											butWalls[curRow - 1][curCol].requestFocus();
											position = trouvePosition(curRow - 1, curCol);
											// Trick, for viewport updated AFTER focus change....
											SwingUtilities.invokeLater(new Runnable() {
												@Override
												public void run() {
													refreshButton(false);
												}
											});
										}
										break;
										
										// Right
									case KeyEvent.VK_RIGHT:
										// Moves right only if a later item exists; otherwise it
										// wraps to column 0 of the next row, which exists whenever
										// that row does.
										if (curCol < (col - 1) && position < position_max) {
											butWalls[curRow][curCol + 1].requestFocus();
											position = trouvePosition(curRow, curCol + 1);
											// Trick, for viewport updated AFTER focus change....
											SwingUtilities.invokeLater(new Runnable() {
												@Override
												public void run() {
													refreshButton(false);
												}
											});
										} else {
											// Change line for first columns
											if ((curRow + 1) < butWalls.length) {
												if (butWalls[curRow + 1] != null) {
													butWalls[curRow + 1][0].requestFocus();
													position = trouvePosition(curRow + 1, 0);
													// Trick, for viewport updated AFTER focus change....
													SwingUtilities.invokeLater(new Runnable() {
														@Override
														public void run() {
															refreshButton(false);
														}
													});
												}
											}
										}
										break;

										// Down
									case KeyEvent.VK_DOWN:
										// The next row may be partial, so the column is moved left
										// until it names a real item. With col 4 and 6 items, Down
										// from (0,3) tries 7, then 6, then lands on (1,1) = 5.
										if (curRow + 1 < butWalls.length) {
											// Find next col
											int findCol = curCol;
											position = trouvePosition(curRow + 1, findCol);
											while (position > position_max) {
												findCol--;
												position = trouvePosition(curRow + 1, findCol);
											}

											butWalls[curRow + 1][findCol].requestFocus();
											// Trick, for viewport updated AFTER focus change....
											SwingUtilities.invokeLater(new Runnable() {
												@Override
												public void run() {
													refreshButton(false);
												}
											});
										}
										break;
									}

								}
							}
						});
						// Advances row-major: after the last column the next button goes to column
						// 0 of the next row.
						if (pos_col == col - 1) {
							pos_row++;
							pos_col = 0;
						} else {
							pos_col++;
						}
					}
				}
				// The background path is resolved as a non-media path, so it is simply joined to
				// the current folder.
				backgroundFile = getConvertPath(currentFolder, background, false);
			}

			return backgroundFile;
		}
	

		@Override
		protected void done() {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
				
				File backgroundFile;
				try {
					backgroundFile = get();
					// get() throws if doInBackground failed. The background is then left
					// unchanged, but layout, enabling and refresh below still run. It is null
					// when the interface folder holds no dune_folder.txt.
					if (backgroundFile != null && backgroundFile.exists()) {
						panel_background.setImage(backgroundFile);
					} else {
						panel_background.clearImage();
						System.out.println("backgroundFile not exist ! --> " + backgroundFile);
						}
					} catch (InterruptedException | ExecutionException e) {
						e.printStackTrace();
					}
				// The new folder may have a different content box, so sizes are recomputed before
				// the grid is laid out.
				calcul();
				panel_background.revalidate();
				panel_background.repaint();
				
				// Enable all components after traitement...
				enableAllComponents(lp);
				panelGlass.setVisible(false);

				// init = true forces a full page rebuild, scrolled so that the position passed to
				// the worker is visible.
				refreshButton(true);
			}});
		}
	}

	/**
	 * targetPath is the interface folder itself on a Dune; on a PC it is a parent holding
	 * "interface" and "data".
	 */
	public InterfaceForPC(String targetPath, boolean onDune) {
		bundle = MainClass.bundle;

		prop = Property.load();
		templateName = prop.getProperty("template_name", "Origin");

		// If use on DUNE
		if (onDune) {
			repInterface = targetPath;
			repData = "";
		} else {
			repInterface = targetPath + File.separator + "interface";
			repData = targetPath + File.separator + "data";
		}

		InterfaceForPC.onDune = onDune;
		panel_background.setLayout(null);
		panel_background.setFocusable(true);
		panel_background.setOpaque(false);

		panelContent.setLayout(null);
		panelContent.setOpaque(false);

		// Layer !
		// panel Glass
		panelGlass.setLayout(new BorderLayout());
		panelGlass.setFocusable(true);
		panelGlass.setOpaque(false);
		// These listeners do nothing, but having them makes the visible glass receive mouse and
		// wheel events, so layers below get no clicks while it shows.
		panelGlass.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent mouseEvent) {
			}
		});

		panelGlass.addMouseMotionListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent mouseEvent) {
			}
		});

		panelGlass.addMouseWheelListener(new MouseWheelListener() {
			@Override
			public void mouseWheelMoved(MouseWheelEvent e) {
			}
		});

		// Progress indicator
		progressBar = new ProgressCircle();
		progressBar.setIndeterminate(true);
		progressBar.setStringPainted(false);
		panelGlass.add(progressBar, BorderLayout.CENTER);
		progressBar.setVisible(false);

		// The layers are the background at the default layer, the grid at 1 and the glass at 2, so
		// the glass is drawn over and catches input first.
		panelGlass.setVisible(true);
		// Layer !
		lp.setOpaque(false);

		lp.add(panel_background, JLayeredPane.DEFAULT_LAYER);
		lp.add(panelContent, Integer.valueOf(1));
		lp.add(panelGlass, Integer.valueOf(2));

		// Scroll the grid with the mouse wheel
		lp.addMouseWheelListener(new MouseWheelListener() {
			@Override
			public void mouseWheelMoved(MouseWheelEvent e) {
				// Each notch that passes the page edge moves position to the item just beyond it,
				// and refreshButton then scrolls by one row.
				if (goForShowButton) {
					int notches = e.getWheelRotation();
					if (notches > 0) {
						// Down
						if (gridMaxi < position_max) {
							if (gridMaxi + 1 < position_max) {
								position = gridMaxi + 1;
							} else {
								position = position_max;
							}
							refreshButton(false);
						}
					} else if (notches < 0) {
						// Up
						if (gridMini > 0) {
							if (gridMini - 1 > 0) {
								position = gridMini - 1;
							} else {
								position = 0;
							}
							refreshButton(false);
						}
					}
				}
			}

		});

		// Keys ******
		InputMap im = panel_background.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		// Bound for the whole focused window, so these keys work whichever button has focus.
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "Escape");
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_F11, 0), "F11");
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0), "F2");
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "F3");
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "F4");

		ActionMap am = panel_background.getActionMap();
		am.put("Escape", new KeyAction("Escape"));
		am.put("F11", new KeyAction("F11"));
		am.put("F2", new KeyAction("F2"));
		am.put("F3", new KeyAction("F3"));
		am.put("F4", new KeyAction("F4"));

		// Mouse
		lp.addMouseListener(backClic);
		// The same back-click listener is on every layer and button, so a right or middle click
		// anywhere goes back.
		panel_background.addMouseListener(backClic);
		panelContent.addMouseListener(backClic);

		frameInterface.setIconImage(Toolkit.getDefaultToolkit().getImage(MainClass.FAVICON));
		frameInterface.setTitle("YadisGet 3.97");
		frameInterface.setPreferredSize(new Dimension(1280, 720));

		frameInterface.setMinimumSize(new Dimension(640, 360));

		// The frame starts undecorated and maximised; F11 in KeyAction toggles a normal window.
		frameInterface.setUndecorated(true);
		frameInterface.setExtendedState(JFrame.MAXIMIZED_BOTH);

		frameInterface.setBackground(Color.BLACK);
		frameInterface.getContentPane().setBackground(Color.BLACK);
		frameInterface.setContentPane(lp);

		frameInterface.setResizable(true);
		frameInterface.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		// Resize panel_background
		frameInterface.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				// Resizes during a load are skipped; done() calls calcul and refreshButton itself
				// afterwards.
				if (!panelGlass.isVisible()) {
					calcul();
					// Trick, for grid updated AFTER focus change....
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							refreshButton(true);
							lp.repaint();
						}
					});
				}
			}
		});
		
		// Reads the root content box before the first calcul so the grid panel already has bounds
		// when the window appears.
		if (DuneFolder.isDuneFolderOk(repInterface)) {
			duneFolder = new DuneFolder(repInterface);
			allChildrenPaintIconSelectionBox = duneFolder.getAllChildrenPaintIconSelectionBox();
			content_box = duneFolder.getContentBox();
		}

		// To calculate
		calcul();

		frameInterface.setVisible(true);

		// The first worker below shows the glass again and hides it in done().
		panelGlass.setVisible(false);

		// Init currentFolder with repInterface
		new MonSwingWorker(new File(repInterface), 0);
	}

	/**
	 * Reloads the current folder at index 0 and keeps the back history unchanged.
	 */
	public void refresh() {
		new MonSwingWorker(currentFolder, 0);
	}

	/**
	 * Only stores the chosen folder under duneInterfaceLocation; it does not reload the interface.
	 */
	protected void selectPathDune() {
		prop = Property.load();

		String lastfolder = prop.getProperty("duneInterfaceLocation", ".");

		JFileChooser chooser = new JFileChooser();
		chooser.setApproveButtonText(bundle.getString("select"));

		chooser.setCurrentDirectory(new File(lastfolder));
		chooser.setDialogTitle(bundle.getString("dune_interface_location"));
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

		int result = chooser.showOpenDialog(frameInterface);
		if (result == JFileChooser.APPROVE_OPTION) {
			String fileSelectedPath = chooser.getSelectedFile().getAbsolutePath();
			Property.store("duneInterfaceLocation", fileSelectedPath);
		}
	}

	/**
	 * Copies the chosen image into the current folder as background.jpg, then reloads so done()
	 * shows it.
	 */
	protected void selectBackground() {
		prop = Property.load();

		String lastfolder = prop.getProperty("lastFolderBackground", ".");

		JFileChooser chooser = new JFileChooser();
		chooser.setCurrentDirectory(new File(lastfolder));
		chooser.setDialogTitle(bundle.getString("select_image"));

		// Filtre uniquement les fichiers image
		final FileFilterExt fileFilter = new FileFilterExt();
		fileFilter.imageExt();

		chooser.setFileFilter(fileFilter);

		final ChooserImagePreview preview = new ChooserImagePreview();
		chooser.setAccessory(preview);
		chooser.addPropertyChangeListener(preview);

		int result = chooser.showOpenDialog(frameInterface);
		if (result == JFileChooser.APPROVE_OPTION) {
			String fileSelectedPath = chooser.getSelectedFile().getAbsolutePath();
			Property.store("lastFolderBackground", fileSelectedPath);

			// Copy image as background.jpg into the current folder
			File output = new File(currentFolder, "background.jpg");

			UtilImage.copyImageBackgroundFile(chooser.getSelectedFile(), output);

			// Refresh current folder
			refresh();
		}
	}

	/**
	 * Copies the chosen image into the current folder as icon.png and reloads the grid.
	 */
	protected void selectIcon() {
		prop = Property.load();

		String lastfolder = prop.getProperty("lastFolderIcon", ".");

		JFileChooser chooser = new JFileChooser();
		chooser.setCurrentDirectory(new File(lastfolder));
		chooser.setDialogTitle(bundle.getString("select_image"));

		// Filtre uniquement les fichiers image
		final FileFilterExt fileFilter = new FileFilterExt();
		fileFilter.imageExt();

		chooser.setFileFilter(fileFilter);

		final ChooserImagePreview preview = new ChooserImagePreview();
		chooser.setAccessory(preview);
		chooser.addPropertyChangeListener(preview);

		int result = chooser.showOpenDialog(frameInterface);
		if (result == JFileChooser.APPROVE_OPTION) {
			String fileSelectedPath = chooser.getSelectedFile().getAbsolutePath();
			Property.store("lastFolderIcon", fileSelectedPath);
			File output = new File(currentFolder, "icon.png");

			// Copy image file as icon.png
			UtilImage.copyImageFile(chooser.getSelectedFile(), output);

			// Update image !
			if (panelImageIcon != null) {
				// The icon path comes from the last loaded description, so it matches the current
				// folder.
				panelImageIcon.setImage(new File(currentFolder, duneFolder.getIconPath()));
				panelImageIcon.repaint();
			}

			// Refresh All !
			refresh();
		}
	}

	/**
	 * Returns the row-major index of a cell: row * col + column. For example, with col 4, cell
	 * (2,1) is 9.
	 */
	protected int trouvePosition(int rowConvert, int colConvert) {
		return rowConvert * col + colConvert;
	}

	/**
	 * Walks the index cell by cell in row-major order, which gives row = position / col and column
	 * = position % col; with col 4, 9 maps to (2,1).
	 */
	protected MyJButtonInterface getBut(int position) {
		int r = 0;
		int c = 0;
		for (int i = 0; i <= (position - 1); i++) {
			if (c == col - 1) {
				r++;
				c = 0;
			} else {
				c++;
			}
		}

		return butWalls[r][c];
	}

	/**
	 * Recurses through the whole tree; a component with no name is not disabled itself, but its
	 * children are still visited.
	 */
	public static void disableAllComponents(final Container c) {
		final Component[] comps = c.getComponents();
	
		for (final Component comp : comps) {
			if (comp.getName() != null) {
				if (!comp.getName().equals(panelGlass.getName())) {
					comp.setEnabled(false);
				}
			}
			if (comp instanceof Container) {
				disableAllComponents((Container) comp);
			}
		}
	}

	/**
	 * Enables every component, named or not, so it can enable more than disableAllComponents
	 * disabled.
	 */
	public static void enableAllComponents(final Container c) {
		final Component[] comps = c.getComponents();
		for (final Component comp : comps) {
			comp.setEnabled(true);
			if (comp instanceof Container) {
				enableAllComponents((Container) comp);
			}
		}
	}
	/**
	 * Fits a 16:9 background inside the window and maps the content box onto it.
	 */
	private void calcul() {
		frameWidth = frameInterface.getWidth() - frameInterface.getInsets().left - frameInterface.getInsets().right;
		frameHeight = frameInterface.getHeight() - frameInterface.getInsets().top - frameInterface.getInsets().bottom;

		bg_w = frameWidth;
		// Example: 1920x1200 gives 1920x1080 at y 60; 1000x500 gives a height of 562, too tall, so
		// 888x500 at x 56.
		bg_h = bg_w * 9 / 16;
		if (bg_h > frameHeight) {
			bg_w = frameHeight * 16 / 9;
			bg_h = frameHeight;
		}

		bg_x = (frameWidth - bg_w) == 0 ? 0 : (frameWidth - bg_w) / 2;
		bg_y = (frameHeight - bg_h) == 0 ? 0 : (frameHeight - bg_h) / 2;

		if (content_box != null) {
			// Example: a box {192,108,960,540} with a 960x540 background at (0,0) becomes x 96, y
			// 54, width 480, height 270.
			content_box_x = bg_x + content_box[0] * bg_w / 1920;
			content_box_y = bg_y + content_box[1] * bg_h / 1080;
			content_box_w = content_box[2] * bg_w / 1920;
			content_box_h = content_box[3] * bg_h / 1080;
			panelContent.setBounds(content_box_x, content_box_y, content_box_w, content_box_h);
		}

		panel_background.setBounds(0, 0, frameWidth, frameHeight);
		panelGlass.setBounds(0, 0, frameWidth, frameHeight);
	}

	/**
	 * Refresh Buttons after change position
	 */
	private void refreshButton(boolean init) {

		// Does nothing before the first grid exists or when the folder is empty.
		if (butWalls != null && position_max > -1) {
			goForShowButton = false;
			// Buttons share the content box evenly, with integer division leaving any remainder
			// unused.
			int widthButton = content_box_w / col;
			int heightButton = content_box_h / row;

			int but_pos_x = 0;
			int but_pos_y = 0;
			int pos_row = start_grid_pos_row;
			int pos_col = 0;
			int sizeGrid = row * col;

			System.out.println("content_box_w = " + content_box_w);
			System.out.println("col = " + col);
			System.out.println("widthButton = " + widthButton);
			System.out.println("heightButton = " + heightButton);

			gridMini = start_grid_pos_row * col;
			gridMaxi = (start_grid_pos_row * col) + sizeGrid - 1;

			// A rebuild is needed on init or when position left the page; otherwise only focus
			// moves to the button at position.
			if (init || position < gridMini || position > gridMaxi) {
				// Refresh GRID !
				panelContent.removeAll();

				if (position > gridMaxi) {
					// Scrolls down one row at a time until position fits. Example: col 3, rows 2,
					// start row 0, position 7: row 1 shows 3 to 8, so it stops there.
					while (position > (((pos_row * col) + sizeGrid) - 1)) {
						pos_row++;
					}
				}
				// Scrolls up the same way; with col 3, start row 2 and position 1 it goes to row
				// 0.
				if (position < gridMini) {
					while (position < (pos_row * col)) {
						pos_row--;
					}
				}

				// focus counts the index of each cell laid out, so the cell whose index equals
				// position is found and focused.
				int focus = pos_row * col;
				int focus_row = 0;
				int focus_col = 0;

				for (int i = 0; i < sizeGrid; i++) {
					// Stops at the last item, so a partial last page leaves the rest of the box
					// empty.
					if (trouvePosition(pos_row, pos_col) > position_max) {
						break;
					}

					if (focus == position) {
						focus_row = pos_row;
						focus_col = pos_col;
					}
					// The first cell laid out fixes the new page start, which gridMini and
					// gridMaxi are derived from below.
					if(i==0) {
						start_grid_pos_row = pos_row;
					}

					if (butWalls[pos_row][pos_col] != null) {
						butWalls[pos_row][pos_col].setBounds(but_pos_x, but_pos_y, widthButton, heightButton);
						panelContent.add(butWalls[pos_row][pos_col]);
					}
					if (pos_col == col - 1) {
						pos_row++;
						pos_col = 0;
						but_pos_x = 0;
						but_pos_y += heightButton;
					} else {
						but_pos_x += widthButton;
						pos_col++;
					}
					focus++;
				}

				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						panelContent.repaint();

					}
				});
				gridMini = start_grid_pos_row * col;
				gridMaxi = (start_grid_pos_row * col) + sizeGrid - 1;

				// Falls back to (0,0) only when position was not among the laid-out cells.
				butWalls[focus_row][focus_col].requestFocus();
				goForShowButton = true;
			

				int delay = 200; //milliseconds

				ActionListener taskPerformer = new ActionListener() {

					public void actionPerformed(ActionEvent evt) {
						SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run() {
								panelContent.repaint();
							}
						});
					}
				};
				// A single-shot timer repaints again 200 ms after the latest rebuild; rapid
				// rebuilds restart it, so one late repaint follows a burst.
				if (timerMouseWheel == null) {
					timerMouseWheel = new Timer(delay, taskPerformer);
					timerMouseWheel.setRepeats(false);
					timerMouseWheel.start();
				} else {
					timerMouseWheel.restart();
				}

			} else {
				// Focus navigation
				getBut(position).requestFocus();
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						panelContent.repaint();
					}
				});
			}
		}

	}

	/**
	 * Converts a path from the interface description into a local file,
	 * relative to currentFolder.
	 */
	public static File getConvertPath(File currentFolder, String path, boolean media) {
		// A relative path is joined to currentFolder; a media path is turned into a local or
		// network path. Callers check exists() on the result.
		String fileConvertedPath = currentFolder.getPath();

		if (path.startsWith("../")) {
			// Example: currentFolder /a/b/c and "../../x/bg.jpg" count 2, leave "x/bg.jpg", strip
			// two segments to /a, and give /a/x/bg.jpg.
			int countOccurence = path.split("\\.\\./").length - 1;
			path = path.substring(3 * countOccurence);
			for (int i = countOccurence; i > 0; i--) {
				fileConvertedPath = fileConvertedPath.substring(0, fileConvertedPath.lastIndexOf(File.separator));
			}

			if (fileConvertedPath.endsWith(File.separator)) {
				fileConvertedPath += path;
			} else {
				fileConvertedPath += File.separator + path;
			}
		} else {
			if (media) {
				// On a Dune the text after the first ':' is used as the path.
				if (path.startsWith("storage")) {
					if (onDune) {
						path = path.substring(path.indexOf(":") + 1);
						fileConvertedPath = path;
					} else {
						// Series folders find their entry in the series data named after the
						// parent folder; if several files contain the name, the last match wins.
						if (currentFolder.getPath().contains("interface" + File.separator + "01")) {
							System.out.println("SERIE");
							String serieName = currentFolder.getParentFile().getName();
							System.out.println("serieName = " + serieName);

							XmlData xmlData = new XmlData(repData + File.separator + serieName);
							ArrayList<SerieArray> serieArrayList = xmlData.getSerieArrayList();

							if (serieArrayList != null) {
								for (SerieArray serieArray : serieArrayList) {
									if (serieArray.getFile().contains(new File(path).getName())) {
										fileConvertedPath = serieArray.getFile();
									}
								}
							}
						} else {
							// Other media are looked up in data by the file name after the last
							// '/'.
							String fileName = path.substring(path.lastIndexOf("/") + 1, path.length());
							XmlData xmlData = new XmlData(repData + File.separator + fileName);

							fileConvertedPath = xmlData.getPathVideo();
						}
					}
				} else {
					// Text after '@' is prefixed with two separators, forming a network path such
					// as \\host\share on Windows.
					if (path.contains("@")) {
						path = path.substring(path.indexOf("@") + 1);
						fileConvertedPath = File.separator + File.separator + path;
					} else {
						// Without ':' indexOf returns -1, so the whole path is kept.
						path = path.substring(path.indexOf(":") + 1);
						fileConvertedPath = path;
					}
				}
			} else {
				fileConvertedPath += File.separator + path;
			}
		}
		// quoteReplacement is needed because a backslash separator would otherwise be read as an
		// escape in the replacement string.
		if (fileConvertedPath.contains("/")) {
			fileConvertedPath = fileConvertedPath.replaceAll("/",  Matcher.quoteReplacement(File.separator));
		}
		
		File file = new File(fileConvertedPath);
		// A missing file is only logged; the File is still returned.
		if (!file.exists()) {
			System.out.println("error_paths.add : " + bundle.getString("str_error_file") + " : " + fileConvertedPath);
		}
		return file;
	}

	/**
	 * One instance is bound per key, each acting on its own command string.
	 */
	private class KeyAction extends AbstractAction {
		private String cmd;
		/**
		 * Window size saved before going full screen, restored when F11 returns to a normal
		 * window.
		 */
		private Dimension lastSize;

		public KeyAction(String cmd) {
			this.cmd = cmd;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			if (cmd.equalsIgnoreCase("Escape")) {
				backInterface();
			}
			if (cmd.equalsIgnoreCase("F2")) {
				selectBackground();
			}
			if (cmd.equalsIgnoreCase("F3")) {
				selectIcon();
			}
			if (cmd.equalsIgnoreCase("F4")) {
				selectPathDune();
			}
			if (cmd.equalsIgnoreCase("F11")) {
				// Swing allows changing decoration only on a frame that is not displayable, so the
				// frame is disposed first and shown again at the end.
				frameInterface.dispose();
				if (frameInterface.isUndecorated()) {
					frameInterface.setUndecorated(false);
					frameInterface.setExtendedState(JFrame.NORMAL);
					if (lastSize != null) {
						frameInterface.setSize(lastSize);
					} else {
						frameInterface.setSize(frameInterface.getPreferredSize());
					}
					frameInterface.setLocationRelativeTo(null);
				} else {
					lastSize = frameInterface.getSize();
					frameInterface.setUndecorated(true);
					frameInterface.setExtendedState(JFrame.MAXIMIZED_BOTH);
				}
				frameInterface.setVisible(true);
			}
		}
	}

	/**
	 * Right or middle release goes back one level, like Escape.
	 */
	private MouseAdapter backClic = new MouseAdapter() {
		@Override
		public void mouseReleased(MouseEvent mouseEvent) {
			if (SwingUtilities.isMiddleMouseButton(mouseEvent) || SwingUtilities.isRightMouseButton(mouseEvent)) {
				backInterface();
			}
		}
	};

	/**
	 * Pops the parent path and its cursor together, then reloads the parent with that cursor
	 * visible and focused.
	 */
	public void backInterface() {
		arrow_left_right = false;
		// Read old folder by array;
		if (parentFolderArray.size() > 0) {
			int posParentFolder = parentFolderArray.size() - 1;
			int posCursor = position_mem.get(position_mem.size() - 1);
			String parent = parentFolderArray.get(posParentFolder);
			// Remove Last !
			parentFolderArray.remove(posParentFolder);
			position_mem.remove(position_mem.size() - 1);
			new MonSwingWorker(new File(parent), posCursor);
		} else {
			// At the root there is nothing to pop; after confirming, a new main window opens and
			// this one closes.
			int result = JOptionPane.showConfirmDialog(frameInterface, bundle.getString("str_quit_interface_confirm"), bundle.getString("str_exit"),
					JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
			if (result == JOptionPane.YES_OPTION) {
				new MainClass();
				frameInterface.dispose();
			}
		}
	}

}
