/*
 * Sets up which encoder writes each Java type during data encoding. It keeps two maps keyed by
 * class: one for object encoders and one for value encoders. The constructor puts built-in value
 * encoders for String, Boolean and Date into the value map. Registering an object encoder for a
 * class takes that class out of the value map, so a class sits in only one of the two maps.
 */
package app.encoding;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import app.encoders.ObjectEncoder;
import app.encoders.ValueEncoder;
import app.encoders.ValueEncoderContext;

import app.config.Configurator;

public final class DataEncodingConfig implements Configurator<DataEncodingConfig> {

    public static final DateEncoder DATE_ENCODER = new DateEncoder();

    public final Map<Class<?>, ObjectEncoder<?>> objectEncoders;

    public final Map<Class<?>, ValueEncoder<?>> valueEncoders;

    public ObjectEncoder<Object> fallbackEncoder;
    public boolean ignoreNullValues;

    public DataEncodingConfig() {
        this.objectEncoders = new HashMap<>();
        this.valueEncoders = new HashMap<>();
        this.fallbackEncoder = NoOpEncoder.INSTANCE;
        this.ignoreNullValues = false;

        // Built-in value encoders for strings, booleans and dates
        valueEncoders.put(String.class, StringEncoder.INSTANCE);
        // These removals keep a class out of the object map once it has a value encoder. In a
        // fresh instance the object map is still empty, so they change nothing.
        objectEncoders.remove(String.class);
        valueEncoders.put(Boolean.class, BooleanEncoder.INSTANCE);
        objectEncoders.remove(Boolean.class);
        valueEncoders.put(Date.class, DATE_ENCODER);
        objectEncoders.remove(Date.class);
    }

    /**
     * Overrides any value encoder for the same class. For example, registering an encoder for
     * Date.class drops DATE_ENCODER for Date. Returns this so calls can be chained.
     */
    public Configurator registerEncoder(Class cls, ObjectEncoder encoder) {
        objectEncoders.put(cls, encoder);
        valueEncoders.remove(cls);
        return this;
    }

    // Writes dates as ISO 8601 timestamps in UTC
    public static final class DateEncoder implements ValueEncoder {
        /**
         * One formatter shared by every DateEncoder, set up once when the class loads.
         */
        public static final DateFormat DATE_FORMAT;

        static {
            DATE_FORMAT = new SimpleDateFormat(
                    "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            // The 'Z' in the pattern is literal text, so the zone must be UTC for the suffix to be
            // correct. For example, new Date(0) formats as 1970-01-01T00:00:00.000Z.
            DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        @Override
        public void encode(Object obj, Object valueEncoderContext) throws IOException {
            Date date = (Date) obj;
            ((ValueEncoderContext) valueEncoderContext).add(DATE_FORMAT.format(date));
        }
    }
}
