package permission;

public class SessionHelper {
}
