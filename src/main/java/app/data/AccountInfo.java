package app.data;

/**
 * An open order as the pay server lists it (PayTaskManager.parseTasks).
 */
public class AccountInfo {

    public String name;
    public String title;
    public String author;
    public String publisher;
    public String isbn;
    public String language;
    public String format;
    public String path;

    public AccountInfo() {
    }

    public AccountInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public String getIsbn() {
        return isbn;
    }

    public void setIsbn(String isbn) {
        this.isbn = isbn;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public String toString() {
        return "AccountInfo{name=" + name + ", title=" + title + ", language=" + language + ", format=" + format + "}";
    }
}
