package com.zensator.semantic

/**
 * Symbol table with scoping support.
 */
class SymbolTable {
    private var currentScope = Scope("global")
    private val globalScope = currentScope
    
    /**
     * Enter a new scope.
     */
    fun enterScope(name: String) {
        currentScope = Scope(name, currentScope)
    }
    
    /**
     * Exit the current scope.
     */
    fun exitScope() {
        currentScope = currentScope.parent 
            ?: throw IllegalStateException("Cannot exit global scope")
    }
    
    /**
     * Get the current scope.
     */
    fun getCurrentScope(): Scope = currentScope
    
    /**
     * Get the global scope.
     */
    fun getGlobalScope(): Scope = globalScope
    
    /**
     * Define a symbol in the current scope.
     */
    fun define(symbol: Symbol) {
        currentScope.define(symbol)
    }
    
    /**
     * Resolve a symbol by name.
     */
    fun resolve(name: String): Symbol? {
        return currentScope.resolve(name)
    }
    
    /**
     * Check if a symbol is defined in the current scope (not parent scopes).
     */
    fun isDefinedInCurrentScope(name: String): Boolean {
        return currentScope.isDefined(name)
    }
}
