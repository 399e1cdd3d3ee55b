// Stand-in for the host's editor marker type.
package ingen.oasis.quotes2.editor;

public interface IAnyEditor {
}
