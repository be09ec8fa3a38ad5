/*
 * Bean holding the path, password and type that PasswordDatabase stores in one row; all three
 * start null, and findByPath leaves them null when no row matches.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.model;

public class PasswordEntry {
    private String path = null;
    private String password = null;
    private String type = null;

    public String getPassword() {
        return password;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
