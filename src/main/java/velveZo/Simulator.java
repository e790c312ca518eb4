package velveZo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Assembles the editor's program and executes it on the window's registers: MOV, ADD, SUB, INC
 * and DEC, one instruction a line, with ';' starting a comment. EIP holds the index of the next
 * instruction.
 */
class Simulator {
  private static final List<String> INSTRUCTIONS = List.of("MOV", "ADD", "SUB", "INC", "DEC");
  private final List<String> names = new ArrayList<>();
  final int[] registers;
  // Each instruction is {index in INSTRUCTIONS, dst register, src register or -1, src number}.
  List<int[]> program;

  /** The register names are the window's labels without their colon. */
  Simulator(String[] labels) {
    for (String label : labels) {
      this.names.add(label.replace(":", ""));
    }
    this.registers = new int[labels.length];
  }

  /**
   * Assembles the text and sets every register to 0; returns the number of instructions. The first
   * bad line throws, naming its line number and text, and the last program stays.
   */
  int compile(String text) {
    List<int[]> code = new ArrayList<>();
    String[] lines = text.split("\n");
    for (int n = 0; n < lines.length; n++) {
      String line = lines[n].replaceAll(";.*", "").trim().toUpperCase();
      try {
        if (!line.isEmpty()) {
          code.add(this.assemble(line));
        }
      } catch (IllegalArgumentException ex) {
        throw new IllegalArgumentException("Line " + (n + 1) + ": " + lines[n].trim() + "\n" + ex.getMessage());
      }
    }
    this.program = code;
    Arrays.fill(this.registers, 0);
    return code.size();
  }

  private int[] assemble(String line) {
    String[] words = line.split("\\s+", 2);
    String[] operands = words.length < 2 ? new String[0] : words[1].split(",", -1);
    int instruction = INSTRUCTIONS.indexOf(words[0]);
    if (instruction < 0) {
      throw new IllegalArgumentException("unknown instruction " + words[0]);
    }
    if (operands.length != (instruction < 3 ? 2 : 1)) {
      throw new IllegalArgumentException("wrong number of operands");
    }
    int dst = this.names.indexOf(operands[0].trim());
    if (dst < 0) {
      throw new IllegalArgumentException("unknown register " + operands[0].trim());
    }
    // INC and DEC add and subtract the number 1.
    String src = operands.length < 2 ? "1" : operands[1].trim();
    int srcRegister = this.names.indexOf(src);
    try {
      long number = srcRegister >= 0 ? 0
          : src.startsWith("0X") ? Long.parseLong(src.substring(2), 16) : Long.parseLong(src);
      return new int[] {instruction, dst, srcRegister, (int) number};
    } catch (NumberFormatException ex) {
      throw new IllegalArgumentException("unknown register or bad number " + src);
    }
  }

  /** Executes the instruction at EIP; false, changing nothing, when the program has ended. */
  boolean step() {
    int eip = this.names.indexOf("EIP");
    int next = this.registers[eip];
    if (next >= this.program.size()) {
      return false;
    }
    int[] code = this.program.get(next);
    int a = this.registers[code[1]];
    int b = code[2] < 0 ? code[3] : this.registers[code[2]];
    boolean add = code[0] % 2 == 1;
    this.registers[code[1]] = code[0] == 0 ? b : add ? a + b : a - b;
    if (code[0] > 0) {
      this.registers[this.names.indexOf("AF")] = (add ? (a & 15) + (b & 15) > 15 : (b & 15) > (a & 15)) ? 1 : 0;
    }
    if (code[0] == 1 || code[0] == 2) {
      this.registers[this.names.indexOf("CF")] =
          (add ? Integer.compareUnsigned(a + b, a) < 0 : Integer.compareUnsigned(b, a) > 0) ? 1 : 0;
    }
    this.registers[eip] = next + 1;
    return true;
  }
}
