/*
 * Plain serializable holder for a page of string items with a total, page number and token.
 * Setters store values as given, so setItems keeps the caller's list reference and accepts null.
 */
package app.model;

import java.io.Serializable;
import java.util.List;

public class SessionInfo implements Serializable {

    private List<String> items;
    private int total;
    private int page;
    private String token;

    public List<String> getItems() {
        return items;
    }

    public int getTotal() {
        return total;
    }

    public int getPage() {
        return page;
    }

    public String getToken() {
        return token;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
