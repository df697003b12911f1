package com.zensator.semantic

/**
 * Scope -- a lexical scope in the symbol table.
 *
 * Scopes form a tree (child → parent). Variable lookup
 * (resolve) always starts from the current scope and walks
 * UP to the parent until the variable is found or the root
 * scope is reached.
 */
class Scope(
    val name: String,
    val parent: Scope? = null
) {
    private val symbols: MutableMap<String, Symbol> = mutableMapOf()

    /**
     * Register a new symbol in this scope.
     */
    fun define(symbol: Symbol) {
        if (symbols.containsKey(symbol.name)) {
            throw SemanticException(
                "Symbol '${symbol.name}' already defined in scope '$name'"
            )
        }
        symbols[symbol.name] = symbol
    }

    /**
     * Look up a symbol by name, walking UP the scope chain.
     */
    fun resolve(name: String): Symbol? {
        // First look in this scope
        val localSymbol = symbols[name]
        if (localSymbol != null) return localSymbol

        // Then walk up to parent (recursive)
        return parent?.resolve(name)
    }

    /**
     * Check if a symbol is defined in THIS scope only
     * (not parent scopes).
     */
    fun isDefined(name: String): Boolean = symbols.containsKey(name)

    override fun toString(): String = "Scope($name, symbols=${symbols.keys})"
}
