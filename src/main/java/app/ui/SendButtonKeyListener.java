package app.ui;

/**
 * Key handler for the send button of the manage-categories page: D-pad left returns focus to the
 * settings list. The key is never consumed.
 */
public final class SendButtonKeyListener extends BackToListKeyListener {
    public SendButtonKeyListener(HideCategoryFragment fragment) {
        super(fragment);
    }
}
