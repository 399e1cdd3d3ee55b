// Stand-in for the host's sign-in: holds the signed-in user's context.
package istad.chs;

public class UserLogin {
	static UserContext context;

	public static void signIn(UserContext context) { UserLogin.context = context; }

	public static UserContext getContext() { return context; }
}
