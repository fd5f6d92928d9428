package cn.jj.channel;

import java.lang.reflect.Field;

/** Sends a vendor's own results through what its stand-in keeps (as the vendor SDK keeps it). */
final class VendorResults {
    private VendorResults() {
    }

    /** The field of the stand-in (a Class for a static field, else the instance). */
    @SuppressWarnings("unchecked")
    static <T> T held(Object owner, String name) throws Exception {
        Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner instanceof Class ? null : owner);
    }

    /** The codes of the answers recorded under name, oldest first, as "c1 c2 ...". */
    static String codes(GameHost game, String name) {
        StringBuilder codes = new StringBuilder();
        for (String answer : game.answers(name)) {
            codes.append(codes.length() == 0 ? "" : " ").append(answer.split("\\|", 2)[0]);
        }
        return codes.toString();
    }
}
