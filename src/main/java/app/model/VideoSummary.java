/*
 * Serializable summary entry with a name, a link, an enabled flag and a width and height, each
 * stored and returned by plain accessors.
 */
package app.model;

import java.io.Serializable;

/**
 * 摘要信息
 *
 */

public class VideoSummary implements Serializable {
    private String name; // 名称
    private String url; // 地址
    private boolean enabled; // 是否启用
    /**
     * Any int is kept, including 0 or a negative value; nothing here derives one dimension from
     * the other.
     */
    private int width; // 宽
    private int height; // 高

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
