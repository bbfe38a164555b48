package android.support.v4.app;

/**
 * The app's base of dialog fragments: a DialogFragment of the support library.
 * don't need.
 */
public class QiQiDialogFragment extends DialogFragment {
}
