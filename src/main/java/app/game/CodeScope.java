package app.game;

/**
 * Code text with the object that scopes it; CodeScopeWriter writes it as $code and $scope.
 */
final class CodeScope {
	String code;
	Object scope;
}
