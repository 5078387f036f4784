package widgets;

/** Receives the width chosen in SetWidthDialog: -1 match parent, -2 wrap content, else dp. */
public interface SizeCallback {
    void onSize(int size);
}
