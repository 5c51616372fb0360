package com.calrevel.app;

import android.view.View;

/** Item and header click listener that forwards to the adapter and fragment handlers. */
public final class AdapterClickListener implements View.OnClickListener {

    /** Selects which handler receives the click. */
    public final int kind;

    public final Object owner;

    public final Object item;

    public AdapterClickListener(Object owner, Object item, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.item = item;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                BrowseFilesAdapter.addItemListener$lambda$2((BrowseFilesAdapter) this.owner, (BrowseItem) this.item, view);
                return;
            case 1:
                CategoryPillAdapter.addViewFocusListener$lambda$2((CategoryPillAdapter) this.owner, (String) this.item, view);
                return;
            case 2:
                ChannelCardAdapter.addViewFocusListener$lambda$6((ChannelCardAdapter) this.owner, (SwitchChannel) this.item, view);
                return;
            case 3:
                FolderAdapter.addItemListener$lambda$3((FolderAdapter) this.owner, (StorageFolder) this.item, view);
                return;
            case 4:
                RecentFilesAdapter.addItemListeners$lambda$1((RecentFilesAdapter) this.owner, (RecentFile) this.item, view);
                return;
            default:
                VideoFragment.setupHeaderActions$lambda$20$lambda$18((VideoFragment) this.owner, (View) this.item, view);
                return;
        }
    }
}
