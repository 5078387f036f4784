package app.result;

/**
 * Built once with each HomeActivity. The activity's results (the QR scan) arrive through
 * HomeActivity.onActivityResult, so there is nothing for it to hold.
 */
public final class ActivityResultHelper {
}
