/*
 * Holds a fixed catalogue of ZensaTor sample programs keyed by display title, and offers the list
 * of titles and a lookup by title. Each multi-line snippet is a raw string passed through
 * trimIndent, which drops the blank first and last lines that the raw-string layout adds.
 */
package com.zensator.playground

object ExampleSnippets {
    /**
     * mapOf keeps insertion order, so titles come back in the order written here; if a title were
     * repeated, only its last snippet would be kept.
     */
    val examples = mapOf(
        "Hello World" to """papar "Hello, ZensaTor!"""",
        
        "Variables and Math" to """
biar x = 10
biar y = 20
biar sum = x + y
papar "Sum: " + sum

biar pi = 3.14159
biar radius = 5.0
biar area = pi * radius * radius
papar "Area: " + area
        """.trimIndent(),
        
        "Loops" to """
// For loop
untuk i dari 1 hingga 5 buat
    papar "Count: " + i
tamat

// While loop
biar x = 1
selagi x <= 3 buat
    papar "X is: " + x
    x = x + 1
tamat
        """.trimIndent(),
        
        "Conditionals" to """
biar score = 85

jika score >= 90 maka
    papar "Grade: A"
tamat

jika score >= 80 maka
    papar "Grade: B"
tamat

jika score >= 70 maka
    papar "Grade: C"
tamat
        """.trimIndent(),
        
        "Functions" to """
fungsi tambah(a, b)
    pulang a + b
tamat

fungsi greet()
    papar "Hello from function!"
    pulang 0
tamat

biar result = tambah(10, 20)
papar "Result: " + result
greet()
        """.trimIndent(),
        
        "Arrays" to """
senarai numbers[5]
numbers[0] = 10
numbers[1] = 20
numbers[2] = 30
numbers[3] = 40
numbers[4] = 50

untuk i dari 0 hingga 4 buat
    papar "numbers[" + i + "] = " + numbers[i]
tamat
        """.trimIndent(),
        
        "HTTP Request" to """
// Make HTTP GET request
biar url = "https://httpbin.org/get"
biar response = hantarPermintaan(url, "GET", "")

papar "Response length: " + panjang(response)

// Extract JSON field
biar origin = dapatkanJSON(response, "origin")
papar "Your IP: " + origin
        """.trimIndent(),
        
        "String Operations" to """
biar name = "ZensaTor"
biar greeting = "Hello, " + name + "!"
papar greeting

biar upper = hurufBesar(name)
papar "Uppercase: " + upper

biar lower = hurufKecil(name)
papar "Lowercase: " + lower

papar "Length: " + panjang(name)
        """.trimIndent()
    )
    
    /**
     * Returns a new list of the titles in declaration order, so callers cannot change the map
     * through it.
     */
    fun getExampleNames(): List<String> = examples.keys.toList()
    /**
     * The match is exact and case-sensitive; a title not in the map gives an empty snippet instead
     * of null, so callers need no null check.
     */
    fun getExample(name: String): String = examples[name] ?: ""
}
