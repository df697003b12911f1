grammar ZensaTor;

program : statement* EOF ;

statement
    : variableDeclaration
    | arrayDeclaration
    | printStatement
    | writeStatement
    | fileWriteStatement
    | clearStatement
    | assignmentStatement
    | ifStatement
    | whileStatement
    | doWhileStatement
    | forStatement
    | functionDeclaration
    | returnStatement
    | importStatement
    | breakStatement
    | continueStatement
    | sleepStatement
    | expressionStatement
    ;

variableDeclaration : 'biar' IDENTIFIER '=' expression ;
arrayDeclaration : 'senarai' IDENTIFIER '[' INTEGER ']' ('=' expression)? ;
printStatement : 'papar' expression ;
writeStatement : 'tulis' expression ;
fileWriteStatement : 'tulisFail' '(' expression ',' expression ')' ;
clearStatement : 'bersihkan' ;
assignmentStatement
    : IDENTIFIER '=' expression
    | IDENTIFIER '[' expression ']' '=' expression
    ;
ifStatement : 'jika' expression 'maka' statement* (LAIN statement*)? 'tamat' ;
whileStatement : ('selagi' | 'sementara') expression 'buat' statement* 'tamat' ;
doWhileStatement : 'lakukan' statement* 'selagi' expression ;
forStatement : 'untuk' IDENTIFIER 'dari' expression 'hingga' expression 'buat' statement* 'tamat' ;
functionDeclaration : 'fungsi' IDENTIFIER '(' parameterList? ')' (':' type)? statement* 'tamat' ;
parameterList : parameter (',' parameter)* ;
parameter : IDENTIFIER (':' type)? ;
type : 'int' | 'float' | 'string' | 'boolean' ;
returnStatement : 'pulang' expression? ;
importStatement : 'guna' STRING ;
breakStatement : 'henti' ;
continueStatement : 'teruskan' ;
sleepStatement : 'tidur' expression ;
expressionStatement : expression ;

expression
    : expression '(' argumentList? ')'                      # functionCallExpression
    | expression '[' expression ']'                         # arrayAccessExpression
    | expression ('*' | '/' | '%') expression               # multiplicativeExpression
    | expression ('+' | '-') expression                     # additiveExpression
    | expression ('<' | '>' | '<=' | '>=' | '==' | '!=') expression # comparisonExpression
    | expression 'dan' expression                           # logicalAndExpression
    | expression 'atau' expression                          # logicalOrExpression
    | 'baca' '(' ')'                                        # inputExpression
    | 'bacaTeks' '(' ')'                                    # inputStringExpression
    | 'bacaFail' '(' expression ')'                         # fileReadExpression
    | 'rawak' '(' expression ',' expression ')'             # randomExpression
    | 'panjang' '(' expression ')'                          # lengthExpression
    | 'hurufBesar' '(' expression ')'                       # uppercaseExpression
    | 'hurufKecil' '(' expression ')'                       # lowercaseExpression
    | primary                                               # primaryExpression
    ;

argumentList : expression (',' expression)* ;

primary
    : INTEGER                # integerLiteral
    | FLOAT                  # floatLiteral
    | STRING                 # stringLiteral
    | BOOLEAN                # booleanLiteral
    | IDENTIFIER             # identifierExpression
    | '(' expression ')'     # parenthesizedExpression
    | '!' expression         # unaryExpression
    ;

BOOLEAN : 'benar' | 'salah' ;
LAIN : 'lain' ;
IDENTIFIER : [a-zA-Z_] [a-zA-Z_0-9]* ;
FLOAT : [0-9]+ '.' [0-9]+ ;
INTEGER : [0-9]+ ;
STRING : '"' ('\\' . | ~["\\\r\n])* '"' ;
COMMENT : '//' ~[\r\n]* -> skip ;
WS : [ \t\r\n]+ -> skip ;
