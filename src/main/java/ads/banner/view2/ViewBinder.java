/*
 * Records a root view and the ids of its ad parts. Each bind method only stores one id, and any id
 * never bound stays 0.
 */
package ads.banner.view2;

import android.view.View;

/**
 * 广告视图各部分的 id：媒体容器、按钮行、行动按钮、标题、副标题、文字、图片、内容、角标
 */
public class ViewBinder {
    /**
     * Final, so one binder always describes the same root.
     */
    public final View root;
    public int containerId;
    public int layoutId;
    public int buttonId;
    public int titleId;
    public int subtitleId;
    public int textId;
    public int imageId;
    public int contentId;
    public int logoId;

    public ViewBinder(View root) {
        this.root = root;
    }

    public void bindContainer(int id) {
        containerId = id;
    }

    public void bindLayout(int id) {
        layoutId = id;
    }

    public void bindButton(int id) {
        buttonId = id;
    }

    public void bindTitle(int id) {
        titleId = id;
    }

    public void bindSubtitle(int id) {
        subtitleId = id;
    }

    public void bindText(int id) {
        textId = id;
    }

    public void bindImage(int id) {
        imageId = id;
    }

    public void bindContent(int id) {
        contentId = id;
    }

    public void bindLogo(int id) {
        logoId = id;
    }
}
