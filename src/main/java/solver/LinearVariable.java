/*
 * Holds one variable of a linear system: its solver index, a kind code, a value once fixed, and
 * the rows that currently reference it. Those rows live in a growable array whose live part is
 * rows[0..rowCount); they are added without duplicates and removed by shifting. When the variable
 * is fixed by setValue, or when removeFromRows runs, each listed row is asked to update itself and
 * the list is then emptied. Variables compare by index.
 */
package solver;

import util.StringUtils;

import java.util.Arrays;

public final class LinearVariable implements Comparable {
    public boolean isConstant;
    public boolean isFlagged;
    /**
     * Stays -1 until assigned; compareTo and toString both use it.
     */
    public int index;
    public int kind;
    public SolverRow[] rows;
    public int rowCount;
    public int tempCount;
    public float value;
    public float[] coefficients;
    public float[] tempCoefficients;
    /**
     * Set to -1 on construction, reset and setValue.
     */
    public int pivotRow;
    public int refCount;

    public LinearVariable(int kind) {
        this.index = -1;
        this.pivotRow = -1;
        this.refCount = 0;
        this.isConstant = false;
        this.coefficients = new float[9];
        this.tempCoefficients = new float[9];
        this.rows = new SolverRow[16];
        this.rowCount = 0;
        this.tempCount = 0;
        this.kind = kind;
    }

    // Appends the row unless it is already registered, growing the array when full.
    public final void addRow(SolverRow arrayRow) {
        // Linear scan, so adding costs O(rowCount); duplicates are found by reference identity,
        // not equals.
        int i = 0;
        while (true) {
            int count = this.rowCount;
            if (i >= count) {
                SolverRow[] rowArray = this.rows;
                if (count >= rowArray.length) {
                    // Capacity doubles, 16 to 32 to 64, and never shrinks.
                    this.rows = (SolverRow[]) Arrays.copyOf(rowArray, rowArray.length * 2);
                }
                SolverRow[] currentRows = this.rows;
                int last = this.rowCount;
                currentRows[last] = arrayRow;
                this.rowCount = last + 1;
                return;
            }
            if (this.rows[i] != arrayRow) {
                i++;
            } else {
                return;
            }
        }
    }

    public final void removeRow(SolverRow arrayRow) {
        int count = this.rowCount;
        int i = 0;
        while (true) {
            if (i >= count) {
                break;
            } else if (this.rows[i] == arrayRow) {
                // Shifts later entries left by one; for [A,B,C], removing A leaves [B,C,C] with
                // rowCount 2, and the stale last slot lies past the live part.
                while (i < count - 1) {
                    SolverRow[] rowArray = this.rows;
                    int next = i + 1;
                    rowArray[i] = rowArray[next];
                    i = next;
                }
                this.rowCount--;
                return;
            } else {
                i++;
            }
        }
    }

    public final void reset() {
        this.kind = 5;
        this.refCount = 0;
        this.index = -1;
        this.pivotRow = -1;
        this.value = 0;
        this.isConstant = false;
        int count = this.rowCount;
        // Only live slots are nulled; the array keeps its grown capacity.
        for (int i = 0; i < count; i++) {
            this.rows[i] = null;
        }
        this.rowCount = 0;
        this.tempCount = 0;
        this.isFlagged = false;
        Arrays.fill(this.tempCoefficients, 0.0f);
    }

    @Override
    public int compareTo(Object obj) {
        LinearVariable solverVariable = (LinearVariable) obj;
        // Orders by ascending index, so unassigned variables (-1) sort first.
        return this.index - solverVariable.index;
    }

    public final void setValue(SolverSystem linearSystem, float value) {
        this.value = value;
        this.isConstant = true;
        int count = this.rowCount;
        this.pivotRow = -1;
        // The count is read once before the loop, so rows added during the updates are not
        // visited; each row already sees the variable marked constant with its new value.
        for (int i = 0; i < count; i++) {
            this.rows[i].updateFromVariable(linearSystem, this, false);
        }
        this.rowCount = 0;
    }

    public final void removeFromRows(SolverSystem linearSystem, SolverRow solverRow) {
        int count = this.rowCount;
        for (int i = 0; i < count; i++) {
            // Every tracked row is updated from the given row, after which the variable tracks no
            // rows.
            this.rows[i].updateFromRow(linearSystem, solverRow, false);
        }
        this.rowCount = 0;
    }

    @Override
    public final String toString() {
        // Prints only the index, for example 3, or -1 when unassigned.
        StringBuilder builder = StringUtils.newBuilder("");
        builder.append(this.index);
        return builder.toString();
    }
}
