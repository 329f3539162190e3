package utility.rteutility;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

/** Turns a task's value into bytes (Java serialization) to send back in a Result. */
public class ConvertResult
{
	public static byte[] serialize(Object value)
	{
		try {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(b);
			out.writeObject(value);
			out.close();
			return b.toByteArray();
		} catch (IOException e) {
			throw new RuntimeException(e.getMessage());
		}
	}
}
