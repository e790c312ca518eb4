/*
 * Exercises the project menu, where a project file holds the absolute path of its source on one
 * line. Save Project As, and Save Project with no project, ask first for the project file and then
 * for the source file. Open Project reads the path and loads that source into the editor.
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

class ProjectMenuTest extends UserActions {
  @TempDir
  Path dir;

  @Test
  void saveAsOrSaveWithNoProjectWritesTheSourceAndItsPathWhichOpenBringsBack() throws Exception {
    File project = this.dir.resolve("p.proj").toFile();
    File source = this.dir.resolve("p.asm").toFile();
    type("MOV ECX, 7");
    click("Save Project As...");
    chooseFile(project, true);
    // Cancelling the second chooser writes neither file, not even the project chosen first.
    chooseFile(source, false);
    assertFalse(project.exists());
    click("Save Project");
    chooseFile(project, true);
    chooseFile(source, true);
    click("New File");
    click("Open Project");
    chooseFile(project, true);
    assertEquals("MOV ECX, 7", text());
    assertEquals(source.getAbsolutePath(), Files.readString(project.toPath()).trim());
  }

  @Test
  void saveAfterOpenWritesTheOpenedProjectWithoutADialog() throws Exception {
    Path source = Files.writeString(this.dir.resolve("q.asm"), "INC EAX");
    // A hand-written project file naming q.asm, with a trailing newline.
    Path project = Files.writeString(this.dir.resolve("q.proj"), source + "\n");
    click("Open Project");
    chooseFile(project.toFile(), true);
    type("DEC EDX");
    // Deleting the project file shows that Save rewrites it from the remembered path, with no
    // chooser.
    Files.delete(project);
    click("Save Project");
    assertEquals("DEC EDX", Files.readString(source));
    assertEquals(source.toString(), Files.readString(project).trim());
  }

  @Test
  void openNamingAMissingSourceShowsAnErrorAndKeepsTheEditor() throws Exception {
    // The project names a source that was never created.
    Path project = Files.writeString(this.dir.resolve("r.proj"), this.dir.resolve("gone.asm") + "\n");
    type("INC ESI");
    click("Open Project");
    chooseFile(project.toFile(), true);
    assertTrue(answer(JOptionPane.OK_OPTION).contains("gone.asm"));
    assertEquals("INC ESI", text());
  }
}
