// Stand-in for the utility library's MIME message; the plug-in only passes it along.
package norian.mime;

public class MimeMessage {
}
