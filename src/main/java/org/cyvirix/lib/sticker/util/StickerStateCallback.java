package org.cyvirix.lib.sticker.util;

import org.cyvirix.lib.sticker.core.Sticker;

/**
 * What a StickersSurfaceView reports about its stickers.
 */
public interface StickerStateCallback {

	/** the edit button of the selected sticker was touched */
	public void editButtonClicked();

	/** a touch fell outside every sticker; nothing is selected now */
	public void noStickerSelected();

	public void onDoubleClicked();

	/** a finger went down on this sticker */
	public void onImageDown(Sticker sticker);

	/** this sticker became the selected one */
	public void stickerSelected(Sticker sticker);
}
