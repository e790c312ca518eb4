/*
 * Builds the main window of an assembly-style editor and simulator: a text editor in the center,
 * and below it Compile, Run and Step Through buttons above eighteen read-only register fields.
 * Menu items and buttons call private handlers through anonymous listeners. The file handlers
 * share the editor text and the currentFile and currentProject fields, and a project file holds
 * the path of one source file. The simulation handlers pass the editor text to a Simulator,
 * advance it with step, then copy its registers array into the fields by index, so the field order
 * must match the simulator's register order.
 */
package velveZo;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

public class MicroSimVelveZo extends JFrame  {

  private JScrollPane makeTxtAreaScrollable;
  private JTextArea ideTextArea;
  private JPanel contentPanel,buttonsPanel, labelsPanel;

  private JMenuBar ideMenuBar;
  private JMenu mainMenu,projectMenu,helpMenu;
  private JMenuItem newFile,openFile,saveFile,saveAsFile,
                      exitApp,openProject,saveProject,
                     saveAsProject,helpMenuOption;

  private Font customFont, buttonFont;
  private JButton[] functionbuttons;
  /**
   * Parallel arrays: label i names the register shown in field i, and the simulator is built from
   * the same names, so their order must stay in step.
   */
  private JLabel[] ideRegLables;
  private JTextField[] ideRegTextFields;
  /**
   * One chooser for source files and one for project files, each kept as a field so it reopens in
   * the directory it last used.
   */
  private JFileChooser createFGCUASMfile, createFGCUPROJfile;
  /**
   * A null currentFile means the text has no file yet, so Save File goes through Save As.
   * currentProject works the same way for projects.
   */
  private File currentFile, currentProject;
  /**
   * Holds the compiled program and the register values that showRegisters reads by index.
   */
  private Simulator simulator;

  /**
   * Components are built and packed first, then setSize replaces the packed size with 900 by 700,
   * and the frame is centered from that size. On a 1920 by 1080 screen, x = (1920 - 900) / 2 = 510
   * and y = (1080 - 700) / 2 = 190. On a screen smaller than the frame the negative offsets are
   * clamped to 0, keeping the title bar on screen.
   */
  public MicroSimVelveZo (){
    this.setTitle("FGCU IEE Microprocessor Simulator IDE 2010");
    this.guiComponents();
    this.setSize(900,700);
    Dimension framesize = this.getSize();
    Dimension screensize = Toolkit.getDefaultToolkit().getScreenSize();
    int x = (screensize.width - framesize.width) / 2;
    int y = (screensize.height - framesize.height) / 2;
    x = Math.max(0,x);
    y = Math.max(0,y);
    this.setLocation(x,y);

  }

  private void guiComponents(){
 String buttonText[] = {"Compile", "Run", "Step Through"};  
 GridBagConstraints gridconButton = new GridBagConstraints();
 UIManager.getFont("TextArea.font");
 this.customFont = new Font(Font.MONOSPACED, Font.PLAIN, 20);
 this.buttonFont = new Font("Serif", Font.PLAIN,22);
 // Installs the monospaced font as the default for text areas created after this point, which
 // includes ideTextArea below.
 UIManager.put("TextArea.font", this.customFont);
 String labelText[] ={"EAX:","EBX:","ECX:","EDX:","EDI:","ESI:","EIP:","EBP:","ESP:"
                       ,"BCD:","AF:","CF:","CS:","DS:","ES:","FS:","GS:","SS:"};
 // The simulator receives the same label array that names the fields, so the order of names here
 // decides which register each field shows.
 this.simulator = new Simulator(labelText);
   this.makeTxtAreaScrollable = new JScrollPane();
   this.ideTextArea = new JTextArea();
   this.contentPanel = new JPanel();
   this.buttonsPanel = new JPanel();
   this.labelsPanel = new JPanel();
   this.ideMenuBar = new JMenuBar();
   this.mainMenu = new JMenu();
   this.projectMenu = new JMenu();
   this.helpMenu = new JMenu();
   this.newFile = new JMenuItem();
   this.openFile = new JMenuItem();
   this.saveFile = new JMenuItem();
   this.saveAsFile = new JMenuItem();
   this.exitApp = new JMenuItem();
   this.openProject = new JMenuItem();
   this.saveProject = new JMenuItem();
   this.saveAsProject = new JMenuItem();
   this.helpMenuOption = new JMenuItem();
   this.functionbuttons =  new JButton[3];
   this.ideRegLables = new JLabel[18];
   this.ideRegTextFields = new JTextField[18];
   this.createFGCUASMfile = new JFileChooser();
   this.createFGCUPROJfile = new JFileChooser();



    setJMenuBar(this.ideMenuBar);

    mainMenu.setMnemonic(KeyEvent.VK_ALT);
    mainMenu.setText("File");
    this.ideMenuBar.add(this.mainMenu);

    projectMenu.setText("Project");
    this.ideMenuBar.add(this.projectMenu);

    helpMenu.setText("Help");
    this.ideMenuBar.add(this.helpMenu);

    // Each menu item gets a Ctrl accelerator and a listener that forwards to one handler. The keys
    // are N, O, S, A and X for File, P, W and U for Project, and H for Help.
    this.newFile.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, KeyEvent.CTRL_MASK));
    this.newFile.setText("New File");
                                             //Action Listener for newFileOption method
    this.newFile.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent eve)  {
        newFileOption(eve);
      }// actionPerformed method
    }    );//ActionListener method
    this.mainMenu.add(newFile);

    this.openFile.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, KeyEvent.CTRL_MASK));
    this.openFile.setText("Open File");
                                              //Action Listener for openFileOption method
    openFile.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent eve) {
        openFileOption(eve);
      }//actionPerformed method
    }
    );
    this.mainMenu.add(openFile);

    this.saveFile.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.CTRL_MASK));
    this.saveFile.setText("Save File");
                                             //Action Listener for saveFileOption method
    this.saveFile.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent eve) {
        saveFileOption(eve);
      }//actionPerformed method
    }
    );
    this.mainMenu.add(saveFile);

    this.saveAsFile.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, KeyEvent.CTRL_MASK));
    this.saveAsFile.setText("Save File As...");
                                                        //Action Listener for saveAsFileOption method
    saveAsFile.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent eve) {
        saveAsFileOption(eve);
      }
    }
    );
    this.mainMenu.add(saveAsFile);

                                              //Accelerator for KeyStroke
    this.exitApp.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, KeyEvent.CTRL_MASK));
    this.exitApp.setText("Exit");
                                         //Action Listener for exitOption method
    this.exitApp.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent eve) {
        exitOption(eve);
      } //actionPerformed
    });//ActionListener
    this.mainMenu.add(exitApp);

                                 //Accelerator for KeyStroke
    this.openProject.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, KeyEvent.CTRL_MASK));
    this.openProject.setText("Open Project");
                                              //Action Listener for openProjectOption method
    this.openProject.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent eve)  {
        openProjectOption(eve);
      } //actionPerformed
    });//ActionListener
    this.projectMenu.add(openProject);

                                                //Accelerator for KeyStroke
    this.saveProject.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W, KeyEvent.CTRL_MASK));
    this.saveProject.setText("Save Project");
                                      //Action Listener for saveProjectOption method
    this.saveProject.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent eve) {
        saveProjectOption(eve);
      } //actionPerformed
    });//ActionListener
    this.projectMenu.add(saveProject);

                                                     //Accelerator for KeyStroke
    this.saveAsProject.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_U, KeyEvent.CTRL_MASK));
    this.saveAsProject.setText("Save Project As...");
                                                     //Action Listener for saveAsProjectOption method
    saveAsProject.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent eve) {
        saveAsProjectOption(eve);
      } 
    }
    );
    this.projectMenu.add(saveAsProject);
                                             //Accelerator for KeyStroke
    this.helpMenuOption.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_H, KeyEvent.CTRL_MASK));
    this.helpMenuOption.setText("Help Info...");
                                         //Action Listener for helpMenuOptionInfo method
    this.helpMenuOption.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent eve) {
        helpMenuOptionInfo(eve);
      }//actionPerformed
    }
    );//ActionListener
    this.helpMenu.add(helpMenuOption);
   ideTextArea.setFont(customFont);
   makeTxtAreaScrollable.setViewportView(this.ideTextArea);
   this.getContentPane().add(makeTxtAreaScrollable,BorderLayout.CENTER);
   contentPanel.setLayout(new BorderLayout());
   this.buttonsPanel.setLayout(new GridBagLayout());


   // One constraints object is reused for the three buttons. GridBagLayout copies it on each add,
   // and the default relative gridx places the buttons left to right with a 60-pixel left inset
   // each. Button i takes buttonText[i], so indices 0, 1 and 2 are Compile, Run and Step Through,
   // matching the listeners below.
   for(int i=0;i<functionbuttons.length;i++) {
     functionbuttons[i]= new JButton();
     gridconButton.ipady = 8;
     gridconButton.ipadx = 40;
     gridconButton.insets.left = 60;
     this.buttonsPanel.add(functionbuttons[i],gridconButton);
     functionbuttons[i].setFont(buttonFont);
     functionbuttons[i].setText(buttonText[i]);
   }
   this.functionbuttons[0].addActionListener(new java.awt.event.ActionListener() {
     public void actionPerformed(ActionEvent eve) {
       compileOption(eve);
     }
   });
   this.functionbuttons[1].addActionListener(new java.awt.event.ActionListener() {
     public void actionPerformed(ActionEvent eve) {
       runOption(eve);
     }
   });
   this.functionbuttons[2].addActionListener(new java.awt.event.ActionListener() {
     public void actionPerformed(ActionEvent eve) {
       stepThroughOption(eve);
     }
   });

   this.contentPanel.add(buttonsPanel,BorderLayout.NORTH);
   // With 3 rows fixed, GridLayout derives the column count from the 36 components (18 label and
   // field pairs): (36 + 3 - 1) / 3 = 12 columns, giving six pairs per row.
   this.labelsPanel.setLayout(new GridLayout(3,6,5,10));

     for(int i=0;i<this.ideRegLables.length;i++){
      ideRegLables[i]= new JLabel();
      ideRegTextFields[i]= new JTextField();
      ideRegLables[i].setText(labelText[i]);
      ideRegTextFields[i].setColumns(10);
      ideRegTextFields[i].setText("0x");
      // Fields start as "0x" and are read-only, so only showRegisters changes them.
      ideRegTextFields[i].setEditable(false);
      labelsPanel.add(ideRegLables[i]);
      labelsPanel.add(ideRegTextFields[i]);
     }

   this.contentPanel.add(labelsPanel,BorderLayout.CENTER);
   this.getContentPane().add(contentPanel,BorderLayout.SOUTH);
   // Closing the window ends the program at once, without the confirmation the Exit item asks for.
   this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);


    pack();
  }//end of GUI components method

  /**
   * Discards the editor text without asking and clears currentFile, so the next Save File goes
   * through Save As.
   */
  private void newFileOption(ActionEvent eve){
    this.ideTextArea.setText("");
    this.currentFile = null;
  }

 private void openFileOption(ActionEvent eve){
      this.createFGCUASMfile.setDialogTitle("Open File");
      // currentFile changes only if the read succeeds, inside openSource.
      if (this.createFGCUASMfile.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
        this.openSource(this.createFGCUASMfile.getSelectedFile());
      }
  }

  /**
   * Returns whether the text was written. writeProject relies on a true result meaning currentFile
   * is set, which holds on both paths.
   */
  private boolean saveFileOption(ActionEvent eve){
    if (this.currentFile == null) {
      return this.saveAsFileOption(eve);
    }
    return this.writeText(this.currentFile, this.ideTextArea.getText());
  }

  private boolean saveAsFileOption(ActionEvent eve){
      this.createFGCUASMfile.setDialogTitle("Save File As...");
      // Short-circuit order: the write happens only after the dialog is approved, and currentFile
      // moves to the chosen file only after the write succeeds. A cancel or a failed write
      // therefore keeps the previous file.
      if (this.createFGCUASMfile.showSaveDialog(this) != JFileChooser.APPROVE_OPTION
          || !this.writeText(this.createFGCUASMfile.getSelectedFile(), this.ideTextArea.getText())) {
        return false;
      }
      this.currentFile = this.createFGCUASMfile.getSelectedFile();
      return true;
  }

  /**
   * Reads the file into the editor and makes it the current file; false, after an error dialog,
   * when it can't be read.
   */
  private boolean openSource(File file){
    String text = this.readText(file);
    if (text != null) {
      this.ideTextArea.setText(text);
      this.currentFile = file;
    }
    return text != null;
  }

  /**
   * Returns the file's text; null, after an error dialog, when it can't be read.
   */
  private String readText(File file){
    try {
      // Files.readString decodes as UTF-8. Bytes that are not valid UTF-8 throw an IOException
      // subclass, which ends in the error dialog.
      return Files.readString(file.toPath());
    } catch (IOException ex) {
      JOptionPane.showMessageDialog(this, "Could not read " + file + "\n" + ex, "Error", JOptionPane.ERROR_MESSAGE);
      return null;
    }
  }

  /**
   * Writes the text to the file; false, after an error dialog, when it can't be written.
   */
  private boolean writeText(File file, String text){
    try {
      // Files.writeString encodes as UTF-8 and by default creates the file or truncates an
      // existing one.
      Files.writeString(file.toPath(), text);
      return true;
    } catch (IOException ex) {
      JOptionPane.showMessageDialog(this, "Could not write " + file + "\n" + ex, "Error", JOptionPane.ERROR_MESSAGE);
      return false;
    }
  }

  public void exitOption( ActionEvent eve){
    int response = JOptionPane.showConfirmDialog(MicroSimVelveZo.this,
                                            "Are you sure you would like to exit the program?\n\nPlease enter 'YES' if you want to exit.\nEnter 'NO' if you want to return to the program ",
                                              "Are you sure you want to exit?",JOptionPane.YES_NO_OPTION,
                                              JOptionPane.QUESTION_MESSAGE);

    // Only YES exits; closing the dialog returns CLOSED_OPTION and, like NO, keeps the program open.
    if ((response == JOptionPane.YES_OPTION)) {
      System.exit(0);
    }

  }

  private void openProjectOption(ActionEvent eve){
      this.createFGCUPROJfile.setDialogTitle("Open Project");
      if (this.createFGCUPROJfile.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
        // A project file's one line is the path of its source file.
        String source = this.readText(this.createFGCUPROJfile.getSelectedFile());
        // Trimming drops the newline that writeProject appends. currentProject changes only when
        // the named source opens, so a missing source leaves the old project current.
        if (source != null && this.openSource(new File(source.trim()))) {
          this.currentProject = this.createFGCUPROJfile.getSelectedFile();
        }
      }
  }

  /**
   * As with Save File, an unset project falls back to Save As. The result of writeProject is not
   * used here.
   */
  private void saveProjectOption(ActionEvent eve){
    if (this.currentProject == null) {
      this.saveAsProjectOption(eve);
    } else {
      this.writeProject(this.currentProject, eve);
    }
  }

  private void saveAsProjectOption(ActionEvent eve){
      this.createFGCUPROJfile.setDialogTitle("Save Project As...");
      if (this.createFGCUPROJfile.showSaveDialog(this) == JFileChooser.APPROVE_OPTION
          && this.writeProject(this.createFGCUPROJfile.getSelectedFile(), eve)) {
        this.currentProject = this.createFGCUPROJfile.getSelectedFile();
      }
  }

  /**
   * Saves the source as Save File does, then writes its path as the project file's one line.
   */
  private boolean writeProject(File project, ActionEvent eve){
    // The && order writes the project file only after the source is saved, so cancelling the
    // source's Save As leaves the project file untouched. For a source at /tmp/prog.asm, the
    // project file holds "/tmp/prog.asm" and a newline.
    return this.saveFileOption(eve) && this.writeText(project, this.currentFile.getAbsolutePath() + "\n");
  }

  private void compileOption(ActionEvent eve){
    // compileProgram returns -1 only on failure, so a count of 0 for empty text still counts as
    // success and shows the reset registers.
    int count = this.compileProgram();
    if (count >= 0) {
      this.showRegisters();
      JOptionPane.showMessageDialog(this, count + " instructions compiled.", "Compile", JOptionPane.INFORMATION_MESSAGE);
    }
  }

  private void runOption(ActionEvent eve){
    if (this.compileProgram() >= 0) {
      // Steps until step returns false, then refreshes the fields once, so intermediate register
      // values are never shown.
      while (this.simulator.step()) {
      }
      this.showRegisters();
    }
  }

  private void stepThroughOption(ActionEvent eve){
    // Compiles only when the simulator holds no program. Once a program exists, later edits reach
    // the simulator only through Compile or Run. When step reports the end, the dialog is shown
    // and the registers are still refreshed.
    if (this.simulator.program == null && this.compileProgram() < 0) {
      return;
    }
    if (!this.simulator.step()) {
      JOptionPane.showMessageDialog(this, "The program has ended.", "Step Through", JOptionPane.INFORMATION_MESSAGE);
    }
    this.showRegisters();
  }

  /**
   * Compiles the editor's text, setting the registers to 0; -1, after an error dialog naming the
   * bad line, when it can't be compiled.
   */
  private int compileProgram(){
    try {
      // An IllegalArgumentException from compile is reported through its message. Other exceptions
      // propagate to the event thread.
      return this.simulator.compile(this.ideTextArea.getText());
    } catch (IllegalArgumentException ex) {
      JOptionPane.showMessageDialog(this, ex.getMessage(), "Compile", JOptionPane.ERROR_MESSAGE);
      return -1;
    }
  }

  private void showRegisters(){
    for (int i = 0; i < this.ideRegTextFields.length; i++) {
      // Field i shows registers[i] in uppercase hex without leading zeros: 255 gives 0xFF and 0
      // gives 0x0. A negative value shows its 32-bit two's complement, so -1 gives 0xFFFFFFFF. The
      // loop runs over all 18 fields, so registers needs at least 18 entries.
      this.ideRegTextFields[i].setText("0x" + Integer.toHexString(this.simulator.registers[i]).toUpperCase());
    }
  }

  /**
   * Shows fixed contact text in a modal information dialog. It reads and changes no state.
   */
  private void helpMenuOptionInfo(ActionEvent eve){
    String helptext="For more information about this program "+
                    "\nPlease contact:  "+
                    "\nAlex Carter "+
                    "\nemail: acarter@students.example"+
                    "\n Blake Dunn "+
                    "\nemail: bdunn@students.example"+
                    "\n Casey Ortiz "+
                    "\nemail: cortiz@students.example"+
                    "\n Dana Whitfield "+
                    "\nemail: dwhitfield@students.example"+
                    "\n \n For more information about the FGCU Computer Science Program "+
                    "\nPlease Contact:  "+
                    "\nDr. Evan Hartley" +
                    "\nemail: ehartley@faculty.example";
    JOptionPane.showMessageDialog(this,helptext,"Help Information", JOptionPane.INFORMATION_MESSAGE);

  }

  /**
   * @param args the command line arguments
   */
  public static void main(String args[]){
    // The constructor builds, sizes and centers the frame, so here it only needs to be made
    // visible.
    MicroSimVelveZo velveZo = new MicroSimVelveZo();
    velveZo.setVisible(true);

  }
}//end of class
