/*
 * Exercises the file menu of a real window in a fresh temporary directory for each test. Open,
 * Save As, and Save with no current file go through a file chooser that the helpers approve or
 * cancel. The tests check that the editor text and the current file, which Save writes without a
 * dialog, change only on an approved choice that can be read or written.
 */
package velveZo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileMenuTest extends UserActions {
  @TempDir
  Path dir;

  @Test
  void openShowsTheFileAndMakesItCurrentWhileCancelOrAnUnreadableFileKeepsTheEditor() throws Exception {
    Path source = Files.writeString(this.dir.resolve("a.asm"), "MOV EAX, 1");
    click("Open File");
    chooseFile(source.toFile(), true);
    assertEquals("MOV EAX, 1", text());

    click("Open File");
    // Cancelling opens no message, so no answer follows.
    chooseFile(this.dir.resolve("other.asm").toFile(), false);
    click("Open File");
    chooseFile(this.dir.resolve("missing.asm").toFile(), true);
    // The approved but missing file brings an error naming it and leaves the editor as it was.
    assertTrue(answer(JOptionPane.OK_OPTION).contains("missing.asm"));
    assertEquals("MOV EAX, 1", text());

    type("MOV EAX, 2");
    // Save writes a.asm with no chooser, so the cancel and the failed open kept a.asm current.
    click("Save File");
    assertEquals("MOV EAX, 2", Files.readString(source));
  }

  @Test
  void saveAsWritesTheChosenFileWhileCancelOrAnUnwritableFileWritesNothing() throws Exception {
    File target = this.dir.resolve("b.asm").toFile();
    type("ADD EAX, 2");
    click("Save File As...");
    chooseFile(target, false);
    // A cancelled Save As writes nothing.
    assertFalse(target.exists());

    click("Save File As...");
    // The directory itself cannot be written as a file, so an error appears.
    chooseFile(this.dir.toFile(), true);
    assertTrue(answer(JOptionPane.OK_OPTION).startsWith("Could not write"));

    click("Save File As...");
    chooseFile(target, true);
    assertEquals("ADD EAX, 2", Files.readString(target.toPath()));
  }

  @Test
  void saveAsksForANameOnlyWhileThereIsNoCurrentFile() throws Exception {
    File target = this.dir.resolve("c.asm").toFile();
    type("INC EAX");
    click("Save File");
    chooseFile(target, true);
    type("DEC EAX");
    // No chooser follows this Save, so c.asm became current at the first Save.
    click("Save File");
    assertEquals("DEC EAX", Files.readString(target.toPath()));
  }

  @Test
  void newEmptiesTheEditorAndForgetsTheCurrentFile() throws Exception {
    File first = this.dir.resolve("d.asm").toFile();
    File second = this.dir.resolve("e.asm").toFile();
    type("MOV EBX, 3");
    click("Save File As...");
    chooseFile(first, true);
    click("New File");
    assertEquals("", text());
    // New forgot d.asm, so Save asks for a name again and writes the empty text to e.asm, while
    // d.asm keeps its text.
    click("Save File");
    chooseFile(second, true);
    assertEquals("", Files.readString(second.toPath()));
    assertEquals("MOV EBX, 3", Files.readString(first.toPath()));
  }

  @Test
  void exitAnsweredNoKeepsTheWindowOpen() throws Exception {
    click("Exit");
    // Answering NO keeps the window showing.
    answer(JOptionPane.NO_OPTION);
    assertTrue(this.window.isShowing());
  }

  @Test
  void helpShowsTheContactText() throws Exception {
    click("Help Info...");
    assertTrue(answer(JOptionPane.OK_OPTION).contains("Please contact"));
  }
}
