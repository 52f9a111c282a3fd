package demo;

/** Greets whom it is given. */
public class Greeter {
    /**
     * @param name whom to greet
     * @return the greeting
     */
    public String greet(String name) {
        // A null name gives "Hello, null", as Java string concatenation does.
        return "Hello, " + name;
    }
}
