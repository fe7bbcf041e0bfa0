/*
 * Callback a host activity implements so an ErrorDialogFragment's OK button can notify it.
 */
package ralbetor;

public interface DialogActionListener {
    public void onConfirmed();
}
