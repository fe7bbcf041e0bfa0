package ralbetor;

/**
 * Loads the dialog's content: channel info and image when both channelId and triggerId are set,
 * otherwise the aura by auraId.
 */
final class PendingActionRunner implements Runnable {
    final AuraPreviewDialog target;

    PendingActionRunner(AuraPreviewDialog target) {
        this.target = target;
    }

    @Override
    public final void run() {
        if(target.channelId != null && target.triggerId != null) {
            if(target.hasChannel) {
                // Channel info is loaded only when hasChannel is set; the image is loaded either
                // way.
                target.loadChannelInfo(target.channelId);
            }

            target.loadPreviewImage(target.triggerId);
        } else {
            target.loadAuraInfo(target.auraId);
        }
    }
}
