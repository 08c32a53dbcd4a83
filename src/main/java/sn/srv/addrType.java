package sn.srv;

/**
 * Which saved addresses snSelAddr asks for: apartments only, or all.
 */
public enum addrType {
    apart, none
}
