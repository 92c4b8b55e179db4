// Stand-in for the manual library's FontRenderer: only its type is used.
package li.cil.manual.api.render;

public interface FontRenderer {
}
