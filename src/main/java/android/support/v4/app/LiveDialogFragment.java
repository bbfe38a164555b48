package android.support.v4.app;

/**
 * The live SDK's base of dialog fragments: a DialogFragment of the support library.
 */
public class LiveDialogFragment extends DialogFragment {
}
