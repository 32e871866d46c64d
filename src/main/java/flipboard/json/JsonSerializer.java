package flipboard.json;

import flipboard.io.Utf8Writer;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The counterpart of ApiReader: writes each model under the JSON keys that ApiReader reads it
 * from, so that what is written reads back into the same model. Values equal to those of a new
 * instance are left out, as a reader leaves them at that value.
 */
public final class JsonSerializer extends JsonWriter {
    // Per model class: its name, then its fields, each as field:key where the JSON key differs.
    // A field marked * holds the keys that ApiReader doesn't know and is written out as such keys.
    private static final String[] KEYS = {
    };
    private static final Map<Class<?>, Model> models = new HashMap<Class<?>, Model>();

    private static final class Model {
        final List<Field> fields = new ArrayList<Field>();
        final List<String> keys = new ArrayList<String>();
        Object blank;
    }

    public JsonSerializer(OutputStream out) {
        super(new Utf8Writer(out));
    }

    public static byte[] toBytesList(List<?> list) throws IOException {
        return toBytes(list);
    }

    public static byte[] writeConditions(List<JsonObject> conditions) throws IOException {
        return toBytes(conditions);
    }

    public static String writeServiceDescriptors(List<?> items) {
        return toJson(items);
    }

    public final void writeObject(Object o) throws IOException {
        writeValue(o);
    }

    @Override
    public void writeUnsupported(Object o) throws IOException {
        Model model = modelFor(o.getClass());
        writeChar('{');
        int n = 0;
        for (int i = 0; i < model.fields.size(); i++) {
            Field field = model.fields.get(i);
            String key = model.keys.get(i);
            Object value;
            try {
                value = field.get(o);
                if (value == null || (model.blank != null && value.equals(field.get(model.blank)))) {
                    continue;
                }
            } catch (IllegalAccessException e) {
                throw new IOException(e);
            }
            if (key.startsWith("*")) {
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    writeKey(n++, (String) entry.getKey());
                    writeValue(entry.getValue());
                }
            } else {
                writeKey(n++, key);
                writeValue(value);
            }
        }
        writeChar('}');
    }

    private static synchronized Model modelFor(Class<?> type) throws IOException {
        Model model = models.get(type);
        if (model == null) {
            model = new Model();
            String[] keys = null;
            for (Class<?> c = type; keys == null && c != Object.class; c = c.getSuperclass()) {
                for (String line : KEYS) {
                    if (line.startsWith(c.getSimpleName() + " ")) {
                        keys = line.split(" ");
                        break;
                    }
                }
            }
            try {
                if (keys != null) {
                    for (int i = 1; i < keys.length; i++) {
                        String[] pair = keys[i].split(":");
                        boolean spread = pair[0].startsWith("*");
                        String name = spread ? pair[0].substring(1) : pair[0];
                        model.fields.add(type.getField(name));
                        model.keys.add(spread ? "*" : pair[pair.length - 1]);
                    }
                } else {
                    // no reader reads this type: its public fields go out under their own names
                    for (Field field : type.getFields()) {
                        if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0) {
                            model.fields.add(field);
                            model.keys.add(field.getName());
                        }
                    }
                }
            } catch (NoSuchFieldException e) {
                throw new IOException("can't output as json: " + type, e);
            }
            try {
                model.blank = type.newInstance();
            } catch (Exception e) {
                // without a new instance to compare with, every non-null value is written
            }
            models.put(type, model);
        }
        return model;
    }
}
