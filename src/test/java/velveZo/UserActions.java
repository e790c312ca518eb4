package velveZo;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * Shared by the window tests: opens a real window and uses it as a user does, clicking its menu
 * items and buttons and answering the dialogs they open.
 */
abstract class UserActions {
  MicroSimVelveZo window;

  @BeforeEach
  void openWindow() throws Exception {
    this.window = onEdt(() -> {
      MicroSimVelveZo opened = new MicroSimVelveZo();
      opened.setVisible(true);
      return opened;
    });
  }

  @AfterEach
  void closeWindow() throws Exception {
    onEdt(() -> {
      this.window.dispose();
      return null;
    });
  }

  /** Clicks the menu item (found through the menu bar) or button with this text. */
  void click(String text) throws Exception {
    AbstractButton button = onEdt(() -> find(this.window, AbstractButton.class, b -> text.equals(b.getText())));
    SwingUtilities.invokeLater(button::doClick);
    onEdt(() -> null);  // returns once the click is handled, or once the dialog it opens is modal
  }

  /** Sets the file in the showing file chooser and approves or cancels it. */
  static void chooseFile(File file, boolean approve) throws Exception {
    JFileChooser chooser = showing(JFileChooser.class);
    onEdt(() -> {
      chooser.setSelectedFile(file);
      if (approve) {
        chooser.approveSelection();
      } else {
        chooser.cancelSelection();
      }
      return null;
    });
    onEdt(() -> null);
  }

  /** Picks the option in the showing option pane and returns the pane's message. */
  static String answer(int option) throws Exception {
    JOptionPane pane = showing(JOptionPane.class);
    String message = onEdt(() -> {
      String shown = String.valueOf(pane.getMessage());
      pane.setValue(option);
      return shown;
    });
    onEdt(() -> null);
    return message;
  }

  String text() throws Exception {
    return onEdt(() -> find(this.window, JTextArea.class, area -> true).getText());
  }

  void type(String text) throws Exception {
    onEdt(() -> {
      find(this.window, JTextArea.class, area -> true).setText(text);
      return null;
    });
  }

  /** The text of the field beside the register's label. */
  String register(String name) throws Exception {
    return onEdt(() -> {
      JLabel label = find(this.window, JLabel.class, l -> l.getText().equals(name + ":"));
      return ((JTextField) label.getParent().getComponent(label.getParent().getComponentZOrder(label) + 1)).getText();
    });
  }

  static <T extends Component> T showing(Class<T> type) throws Exception {
    for (int tries = 0; tries < 200; tries++) {
      T found = onEdt(() -> {
        for (Window dialog : Window.getWindows()) {
          T inside = dialog instanceof JDialog && dialog.isShowing() ? find(dialog, type, c -> true) : null;
          if (inside != null) {
            return inside;
          }
        }
        return null;
      });
      if (found != null) {
        return found;
      }
      Thread.sleep(50);
    }
    throw new AssertionError("no dialog with a " + type.getSimpleName() + " is showing");
  }

  static <T extends Component> T find(Component root, Class<T> type, Predicate<T> test) {
    if (type.isInstance(root) && test.test(type.cast(root))) {
      return type.cast(root);
    }
    Component[] children = root instanceof JMenu ? ((JMenu) root).getMenuComponents()
        : root instanceof Container ? ((Container) root).getComponents() : new Component[0];
    for (Component child : children) {
      T found = find(child, type, test);
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  static <V> V onEdt(Callable<V> task) throws Exception {
    FutureTask<V> future = new FutureTask<>(task);
    SwingUtilities.invokeAndWait(future);
    return future.get();
  }
}
