// Stand-in for the host's purchase order; the plug-in only names the type.
package istad.chs.orders;

public class CHSC_PO {
}
