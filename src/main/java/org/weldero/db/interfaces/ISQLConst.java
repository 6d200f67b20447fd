package org.weldero.db.interfaces;

/**
 * All fields here are implicitly public static final. The String and int constants are
 * compile-time constants that get copied into the classes using them, so changing a value means
 * recompiling those classes too.
 */
public interface ISQLConst {

    // ALIAS алиасы каталогов
    String ALIAS_pg_catalog = "PostgreSQL (pg_catalog)",
            ALIAS_info_schema = "ANSII (information_schema)",
            ALIAS_pg_agent = "pgAgent (pgagent)";

    // COMMENT символы коментариев
    String COMMENT_LINE = "--",
            COMMENT_MultiLineOn = "/*",     // комментарий многострочный, открывающий тэг
            COMMENT_MultiLineOff = "*/";    // комментарий многострочный, закрывающий тэг

    // FORMAT формат DateValue
    String FORMAT_YYYY = "yyyy", // год на 4 знака
            FORMAT_MM = "mm",    // месяц 2 цифры
            FORMAT_DD = "dd",    // число 2 цифры
            FORMAT_HH = "HH",    // час 12ч 2 цифры
            FORMAT_HH24 = "hh24",// час 24ч 2 цифры
            FORMAT_MI = "mi",    // минут 2 цифры
            FORMAT_SS = "ss";    // секунд 2 цифры

    /**
     * Both the long and the one-letter forms are upper case. Lower-case input matches them only
     * through equalsIgnoreCase.
     */
    String VALUE_YES = "YES",
            VALUE_NO = "NO",
            VALUE_Y = "Y",
            VALUE_N = "N";

    // SQL_EXEC
    int SQL_EXEC_FAILED = 0;
    /**
     * Failure is 0 and success is 1, so any other int matches neither constant.
     */
    int SQL_EXEC_SUCCESS = 1;

    // OPERAND спеццомандный оператор SQL средства
    String OPERAND_AS = "AS",
            OPERAND_IS = "IS",
            OPERAND_NOT = "NOT",
            OPERAND_NULL = "NULL",
            OPERAND_NOT_NULL = "NOT NULL",
            OPERAND_DEFAULT = "DEFAULT",
            OPERAND_COMMENT = "COMMENT",
            OPERAND_use = "use";

    // NODE_
    String NODE_PRIMARY_KEY = "pkey",
            NODE_KEY_NUMBER = "keynum",
            NODE_AUTO_INCREMENT = "autoincrement",
            PROPS_ENCODING = "characterEncoding",
            PROPS_useUnicode = "useUnicode",
            PROPS_loginTimeout = "loginTimeout";

    // STRING часто используемые функциональные и системные слова
    String STRING_CHECK = "CHECK",
            INDEX_BTREE = "BTREE",
            NODE_ENGINE = "ENGINE",
            NODE_COLLATE = "COLLATE",
            OPERAND_CHARACTER_SET = "CHARACTER_SET",
            OPERAND_AUTO_INCREMENT = "AUTO_INCREMENT",
            OPERAND_IDENTITY = "IDENTITY";

    /**
     * STRING_keynum repeats the value of NODE_KEY_NUMBER. Keep them equal if both are used for the
     * same key.
     */
    String STRING_Foreign_Key = "Foreign Key",
            STRING_table = "table",                 // обозначение кода таблицы
            STRING_user = "user",                   // обозначение кода пользователь
            STRING_password = "password",           // обозначение кода пароля
            STRING_host = "host",                   // обозначение кода хоста
            STRING_index = "index",                 // обозначение кода индекса
            STRING_columns = "columns",             // список колонок
            STRING_column = "column",               // обозначение кода колонка
            STRING_length = "length",               // обозначение длины блока хранения для типов DataToString
            STRING_keynum = "keynum",               // Доп. параметр для индексов и первичных ключей
            STRING_default_ = "default_",           // установка параметра по умолчанию
            STRING_unique = "unique",               // обозначение уникального индекса
            STRING_isprimary = "isprimary",         // Первичный ключ
            STRING_isunique = "isunique",           // Признак уникального ключа
            STRING_database = "database",           // обозначение кода СУБД
            STRING_if = "if";                       // синтаксическое определение операции Если
    String VALUE_VALID = "VALID",
            VALUE_INVALID = "INVALID";
    // COMMON основные конструкции
    String STRING_schema = "schema",
            STRING_event = "event",
            STRING_action = "action",
            STRING_id = "id",
            STRING_name = "name",
            STRING_type = "type",
            STRING_create = "create",
            STRING_created = "created",
            STRING_status = "status",
            STRING_body = "body",
            STRING_returns = "returns",
            STRING_cycle = "cycle",
            STRING_cache = "cache",
            STRING_charset = "charset",
            STRING_collation = "collation",
            STRING_isSystem = "isSystem",
            STRING_encrypted = "encrypted",
            STRING_content = "content",
            STRING_begin = "begin",
            STRING_end = "end";

    // REFERENCE параметры связи
    String REF_schema = "ref_schema",      // целевая схема к которой происходит обращение
            REF_table = "ref_table",        // целевая таблица в схеме к которой происходит обращение
            REF_col = "ref_col",          // поле связанное с таблицей обращения
            REF_rule_update = "rule_update",    // правило обновления ключа
            REF_rule_delete = "rule_delete",    // правило удаления ключа
            REF_mathtype = "mathtype",     // признак типа ключевого поля
            REF_oid = "ref_oid";           // поле OID



    // FLAGS функциональный параметр конструкции
    String SQL_select = "select";         // обозначение кода получения данных таблицы
    /**
     * OPERAND_REPLACE is the only mixed-case value here ("Replace"). Matching it against
     * upper-case SQL text needs equalsIgnoreCase.
     */
    String OPERAND_FROM = "FROM",        // оператор получения данных из таблицы
            OPERAND_ON = "ON",            // оператор определения условия, чаще используется для связи таблиц
            OPERAND_OR = "OR",            // Логический оператор ИЛИ
            OPERAND_AND = "AND",          // Логический оператор И
            OPERAND_REPLACE = "Replace",  // Оператор или признак функции замены элемента
            OPERAND_WHERE = "WHERE";      // Оператор условия выборки

    /**
     * OPERAND_schema has the same value as STRING_schema, but the two are separate constants.
     * Editing one leaves the other unchanged.
     */
    String OPERAND_volatile = "volatile",    // оператор типа функции
            OPERAND_language = "language", // оператор используемого языка
            OPERAND_oid = "oid",         // oid функции
            OPERAND_schema = "schema",    // схема в которой определена функция
            OPERAND_owner = "owner";     // собственник функции
    /**
     * This is the text "<null>" and differs from OPERAND_NULL ("NULL"). Comparing one to the other
     * never matches.
     */
    String BRACKET_null = "<null>";      // обозначение значения null
    String OPERAND_IN = "IN",            // оператор входа значения в функцию
            OPERAND_OUT = "OUT",           // оператор выхода значения из фунукции
            OPERAND_INOUT = "INOUT";        // двунаправленный оператор
    /**
     * Both keys are lower case, unlike the upper-case SQL operators above.
     */
    String OPERAND_precision = "precision",  // точность округления чисел для типа DataToStrings
            OPERAND_scale = "scale";      // Масштаб номинальный размер типа DataToStrings
    String NODE_ENUM_NAME = "enum_name";// составной элемент для типа DataToStrings ENUM
    /**
     * Reordering the constants of any of these enums changes ordinal() and the natural sort order.
     * Code that stores or compares ordinals would shift silently.
     */
    enum AlterAction {ADD, RENAME, MODIFY, DROP}
    /**
     * Enum.valueOf is case-sensitive and these names are mixed case. SQLMode.valueOf("CREATE")
     * throws IllegalArgumentException, while "Create" matches.
     */
    enum SQLMode {Create, Insert, Update, Delete, Drop, Alter, Select, Truncate, Call, Rename, Describe, Purge, Comment, Use, Block}
    /**
     * Unlike SQLMode, these names are upper case, so valueOf expects upper-case input.
     */
    enum StoredProc {PROCEDURE, FUNCTION}
    // DataTypeToString - типы данных Maria, Postgr, Oracle
    String
            TYPE_bigint = "bigint",
            TYPE_int = "int",               // (используется как alias integer)
            TYPE_integer = "integer",
            TYPE_smallint = "smallint",
            TYPE_tinyint = "tinyint",
            TYPE_binary = "binary",
            TYPE_number = "number",
            TYPE_numeric = "numeric",
            TYPE_dec = "dec",               // (используется как alias numeric)
            TYPE_decimal = "decimal",           // (используется как alias numeric)
            TYPE_money = "money",
            TYPE_float = "float",
            TYPE_real = "real",
            TYPE_double = "double",
            TYPE_double_precision = "double_precision",
            TYPE_enum = "enum",
            TYPE_set = "set",
            TYPE_char = "char",
            TYPE_date = "date",
            TYPE_time = "time",
            TYPE_boolean = "boolean",
            TYPE_datetime = "datetime",
            TYPE_timestamp = "timestamp",
            TYPE_text = "text",
            TYPE_blob = "blob",
            TYPE_clob = "clob",
            TYPE_lob = "lob",
            TYPE_nclob = "nclob",
            TYPE_image = "image",
            TYPE_long = "long",
            TYPE_long_row = "long raw",
            TYPE_longblob = "longblob",
            TYPE_bytea = "bytea";
    // аргументы, описывающие типы действий и событий для Derby триггера
    String[] TRIGGER_DERBY_ACTIONS = new String[]{"I", "U"};
    /**
     * Each inner array pairs a one-letter code with its full keyword, with the code at index 0.
     * Only the array references are final, so any caller can still overwrite their elements for
     * everyone.
     */
    String[][] TRIGGER_DERBY_EVENTS = new String[][]{{"A", "AFTER"}};
    /**
     * The same code-to-keyword layout as above, with two pairs here.
     */
    String[][] TRIGGER_DERBY_FOR_EACH = new String[][]{{"R", "ROW"}, {"S", "STATEMENT"}};

}
