/*
 * Declares an empty class named Digest with no members.
 */
package com.telrira.aiwirte.utils.aes;

public class Digest {
}
