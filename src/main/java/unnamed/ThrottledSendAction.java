/*
 * Sends the ChatMenu's input text to its chat target, then clears it and stamps lastChatTime;
 * presses within 2000 ms of the last send, or with no target, change nothing.
 */
package unnamed;

final class ThrottledSendAction implements Action {
    private final ChatMenu owner;

    ThrottledSendAction(ChatMenu owner) {
        this.owner = owner;
    }

    public final void perform() {
        long now;
        if ((now = System.currentTimeMillis()) - owner.lastChatTime < 2000L)
            return;
        if (owner.chatTarget != null) {
            owner.chatTarget.send(owner.input.getText());
            owner.input.setText("");
            owner.lastChatTime = now;
        }
    }
}
