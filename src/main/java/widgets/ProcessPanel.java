/*
 * Builds the terminal card's panel in code rather than from a layout. It stacks four two-cell rows
 * for memory, storage, battery and network, then a vertical process table whose first row is a
 * localized header. Every text view comes from cell(), so all of them share one monospace, 10sp,
 * grey style. Callers write the bar texts through the public fields, append process rows with
 * addProcess, and rewrite a row's memory column by index with updateMemory. Because the header
 * holds index 0, the first process is at index 1.
 */
package widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import aris.hacker.launcher.R;

/**
 * The terminal card's panel: memory, storage, battery and network bars over a process table.
 * The table's first row is its header; addProcess appends rows under it.
 */
public final class ProcessPanel extends LinearLayout {
    /**
     * Opaque light grey (alpha FF, each channel BB), used for the text of every cell.
     */
    private static final int TEXT_COLOR = 0xFFBBBBBB;

    /**
     * Each title and its value sit side by side in one row that has no weights. The constructor
     * leaves them empty, so callers set their text.
     */
    public final TextView memorytitle;
    public final TextView memoryvalue;
    public final TextView storagetitle;
    public final TextView storagevalue;
    public final TextView batterytitle;
    public final TextView batteryvalue;
    public final TextView wifititle;
    public final TextView wifivalue;
    /**
     * A vertical table: child 0 is the header row, and each later child is one process row of four
     * cells.
     */
    public final LinearLayout processList;

    public ProcessPanel(Context context) {
        super(context);
        setOrientation(VERTICAL);
        this.memorytitle = cell();
        this.memoryvalue = cell();
        addView(row(this.memorytitle, this.memoryvalue));
        this.storagetitle = cell();
        this.storagevalue = cell();
        addView(row(this.storagetitle, this.storagevalue));
        this.batterytitle = cell();
        this.batteryvalue = cell();
        addView(row(this.batterytitle, this.batteryvalue));
        this.wifititle = cell();
        this.wifivalue = cell();
        addView(row(this.wifititle, this.wifivalue));
        this.processList = new LinearLayout(context);
        this.processList.setOrientation(VERTICAL);
        // The header is added before any addProcess call can run, so process rows always start at
        // child 1.
        this.processList.addView(processRow(context.getString(R.string.process_pid), context.getString(R.string.process_name),
                context.getString(R.string.process_state), context.getString(R.string.process_memory)));
        addView(this.processList);
    }

    /**
     * Appends at the end without looking for duplicates, so a pid added twice shows twice.
     */
    public final void addProcess(String pid, String name, String state, String memory) {
        this.processList.addView(processRow(pid, name, state, memory));
    }

    // Rewrites the memory column of one row; row 0 is the header.
    public final void updateMemory(int index, String memory) {
        // An index past the last row yields null here, and the next line then fails with a
        // NullPointerException. Column 3 is memory in processRow's pid, name, state, memory order.
        LinearLayout row = (LinearLayout) this.processList.getChildAt(index);
        ((TextView) row.getChildAt(3)).setText(memory);
    }

    /**
     * Cells keep their own wrap-content width, unlike processRow's weighted cells.
     */
    private LinearLayout row(TextView... cells) {
        LinearLayout row = new LinearLayout(getContext());
        for (TextView cell : cells) {
            row.addView(cell);
        }
        return row;
    }

    // Columns share the width 1:3:2:2, so long names end in an ellipsis instead of pushing the rest.
    private LinearLayout processRow(String pid, String name, String state, String memory) {
        String[] texts = {pid, name, state, memory};
        int[] weights = {1, 3, 2, 2};
        LinearLayout row = new LinearLayout(getContext());
        for (int i = 0; i < texts.length; i++) {
            TextView cell = cell();
            cell.setText(texts[i]);
            cell.setSingleLine(true);
            cell.setEllipsize(android.text.TextUtils.TruncateAt.END);
            // A width of 0 with a weight makes the row split its full width by weight. The pid
            // takes 1/8, the name 3/8, and state and memory 2/8 each.
            row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, weights[i]));
        }
        return row;
    }

    private TextView cell() {
        TextView text = new TextView(getContext());
        text.setTypeface(Typeface.MONOSPACE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f);
        text.setTextColor(TEXT_COLOR);
        return text;
    }
}
