/*
 * Writes a CodeScope by copying its code and scope into a NamedValue under the "$code" and
 * "$scope" keys and passing that to host.appendTo, which writes into out.
 */
package app.game;

public final class CodeScopeWriter extends ComponentHolder {
    public CodeScopeWriter(JsonSerializer jsonSerializer) {
        super(jsonSerializer);
    }

    @Override
    public final void appendTo(Object obj, StringBuilder out) {
        // Any object other than a CodeScope throws ClassCastException here.
        CodeScope codeScope = (CodeScope) obj;
        NamedValue delegate = new NamedValue();
        delegate.put("$code", codeScope.code);
        delegate.put("$scope", codeScope.scope);
        this.host.appendTo(delegate, out);
    }
}
