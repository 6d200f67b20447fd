package org.weldero.db.interfaces;

/**
 * Shared by the DAO and the model objects: the database providers, the object types that
 * isObjectExist checks and the character encoding of a connection.
 */
public interface ICommon {

    String CHARSET_UTF8 = "UTF-8";

    enum Provider {DerbyEmbedded, DerbyClient}

    enum ObjectType {Table}

}
