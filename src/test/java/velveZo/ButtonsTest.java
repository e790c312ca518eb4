/*
 * Drives the Compile, Run and Step Through buttons of a real window with the inherited user
 * actions. Each test types a program, clicks, answers any message dialog and reads register
 * fields, which show values as hex text such as 0x20.
 */
package velveZo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.Test;

class ButtonsTest extends UserActions {

  /** Types the program, clicks Run and returns the register's field. */
  private String run(String program, String register) throws Exception {
    type(program);
    click("Run");
    return register(register);
  }

  @Test
  void compileReportsTheFirstBadLineByItsNumber() throws Exception {
    // Each bad line fails differently: JMP is no instruction, INC takes one operand, EXX is no
    // register, and 0X1G is no hex number.
    for (String bad : new String[] {"JMP EAX", "INC EAX, 1", "MOV EXX, 1", "MOV EAX, 0x1G"}) {
      type("MOV EAX, 1\n\n; a comment\n" + bad + "\nFOO");
      click("Compile");
      String message = answer(JOptionPane.OK_OPTION);
      assertTrue(message.startsWith("Line 4: " + bad), message);
    }
  }

  @Test
  void compileOfAGoodProgramResetsTheRegisters() throws Exception {
    // Run leaves EAX at 5, so the zero after Compile shows the reset.
    assertEquals("0x5", run("MOV EAX, 5\nINC EBX", "EAX"));
    click("Compile");
    assertTrue(answer(JOptionPane.OK_OPTION).startsWith("2 instructions"));
    assertEquals("0x0", register("EAX"));
    assertEquals("0x0", register("EIP"));
  }

  @Test
  void runShowsTheResultsInTheFields() throws Exception {
    // Lower case and the trailing comment pass because compile strips from ';' and upper-cases:
    // 0x1F + 1 = 0x20, and EIP is 3 after three instructions.
    assertEquals("0x20", run("mov eax, 0x1f ; start\nADD EAX, 1\nMOV EBX, EAX", "EBX"));
    assertEquals("0x20", register("EAX"));
    assertEquals("0x3", register("EIP"));
  }

  @Test
  void stepThroughRunsOneInstructionAClickAndReportsTheEnd() throws Exception {
    type("MOV EAX, 3\nDEC EAX");
    click("Step Through");
    assertEquals("0x3", register("EAX"));
    assertEquals("0x1", register("EIP"));
    click("Step Through");
    assertEquals("0x2", register("EAX"));
    click("Step Through");
    // With EIP 2 equal to the program size, the step changes nothing and the end is reported.
    assertTrue(answer(JOptionPane.OK_OPTION).contains("ended"));
    assertEquals("0x2", register("EIP"));
    assertEquals("0x2", register("EAX"));
  }

  @Test
  void addAndSubSetAndClearCarryAndAuxiliaryCarryWhileIncAndDecLeaveCarry() throws Exception {
    // 0xFFFFFFFF + 1 wraps to 0, below EAX, so CF is 1; low nibbles 15 + 1 exceed 15, so AF is 1.
    assertEquals("0x1", run("MOV EAX, 0xFFFFFFFF\nADD EAX, 1", "CF"));
    assertEquals("0x1", register("AF"));
    // 0 + 0xF neither wraps nor carries a nibble, so both flags clear.
    assertEquals("0x0", run("MOV EAX, 0xFFFFFFFF\nADD EAX, 1\nADD EAX, 0xF", "CF"));
    assertEquals("0x0", register("AF"));
    // Each run compiles afresh, so EAX starts at 0 and 0 - 1 borrows in both CF and AF.
    assertEquals("0x1", run("SUB EAX, 1", "CF"));
    assertEquals("0x1", register("AF"));
    // 0xFFFFFFFF - 0xF: low nibbles 15 and 15 need no borrow.
    assertEquals("0x0", run("SUB EAX, 1\nSUB EAX, 0xF", "CF"));
    assertEquals("0x0", register("AF"));
    // INC sets AF but leaves CF at the 0 from compile.
    assertEquals("0x0", run("MOV EAX, 0xFFFFFFFF\nINC EAX", "CF"));
    assertEquals("0x1", register("AF"));
    // SUB sets CF to 1 and DEC keeps it, while 0xFFFFFFFF - 1 clears AF.
    assertEquals("0x1", run("SUB EAX, 1\nDEC EAX", "CF"));
    assertEquals("0x0", register("AF"));
  }

  @Test
  void numbersAreDecimalOrHexAndWrapAt32Bits() throws Exception {
    // The number is parsed as a long and cast to int, keeping the low 32 bits: -1 becomes
    // 0xFFFFFFFF and 0x100000001 becomes 1.
    assertEquals("0xFFFFFFFF", run("MOV EAX, -1", "EAX"));
    assertEquals("0x29", run("MOV EBX, 0x1f\nADD EBX, 10", "EBX"));
    assertEquals("0x1", run("MOV ECX, 0x100000001", "ECX"));
  }
}
