// Stands in for Kuaishou's KsContentPage (com.kwad.sdk.api): the content feed page; its fragment shows
// a plain placeholder and reports entering, resuming, pausing and leaving the page.
package com.kwad.sdk.api;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import standin.AdPlaceholder;

public class KsContentPage {
    private static KsContentPage current;
    private PageListener pageListener;
    private final ContentItem item = new ContentItem();

    KsContentPage(long posId) {
        item.id = String.valueOf(posId);
    }

    public Fragment getFragment() {
        current = this;
        return new PageFragment();
    }

    public void setPageListener(PageListener l) {
        pageListener = l;
    }

    /**
     * The listener is dropped in this stub, so no video callback ever fires, whereas the SDK
     * reports play start, pause, resume, completion and errors to it.
     */
    public void setVideoListener(VideoListener l) {
    }

    /**
     * The listener is dropped as well, so the share button never calls back.
     */
    public void setShareListener(KsShareListener l) {
    }

    public static class PageFragment extends Fragment {
        private final KsContentPage page = current;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return AdPlaceholder.view(inflater.getContext(), "内容 " + (page != null ? page.item.id : ""), null, null);
        }

        @Override
        public void onStart() {
            super.onStart();
            if (page != null && page.pageListener != null) {
                page.pageListener.onPageEnter(page.item);
            }
        }

        @Override
        public void onResume() {
            super.onResume();
            if (page != null && page.pageListener != null) {
                page.pageListener.onPageResume(page.item);
            }
        }

        @Override
        public void onPause() {
            if (page != null && page.pageListener != null) {
                page.pageListener.onPagePause(page.item);
            }
            super.onPause();
        }

        @Override
        public void onStop() {
            if (page != null && page.pageListener != null) {
                page.pageListener.onPageLeave(page.item);
            }
            super.onStop();
        }
    }

    /**
     * Only id is ever set here; position, materialType and videoDuration stay 0, unlike the SDK's
     * filled-in items.
     */
    public static class ContentItem {
        public String id;
        public int position;
        public int materialType;
        public long videoDuration;
    }

    public interface PageListener {
        void onPageEnter(ContentItem item);

        void onPageResume(ContentItem item);

        void onPagePause(ContentItem item);

        void onPageLeave(ContentItem item);
    }

    public interface VideoListener {
        void onVideoPlayStart(ContentItem item);

        void onVideoPlayPaused(ContentItem item);

        void onVideoPlayResume(ContentItem item);

        void onVideoPlayCompleted(ContentItem item);

        void onVideoPlayError(ContentItem item, int what, int extra);
    }

    public interface KsShareListener {
        void onClickShareButton(String url);
    }
}
