/*
 * Converts QADto objects to and from JSON objects with the keys "id", "question" and "answer", and
 * every value goes through one shared nullable-string adapter from Moshi. While reading, fromJson
 * records in a bit mask which keys it saw. If all three keys appear, it calls the constructor
 * directly. Otherwise it reflectively calls the Kotlin defaults constructor, passing the mask so
 * that unseen parameters take their declared defaults, and it caches that constructor in a
 * volatile field. Writing emits all three keys every time, including those whose values are null.
 */
package com.d2d.app.swagger.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class QADtoJsonAdapter(moshi: Moshi) : JsonAdapter<QADto>() {
  /**
   * The index that selectName returns is the position of the key in this list, so the order here
   * must match the when branches in fromJson (0 = id, 1 = question, 2 = answer).
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "question", "answer")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "id")

  @Volatile
  private var constructorRef: Constructor<QADto>? = null

  override fun toString(): String = buildString(27) {
      append("GeneratedJsonAdapter(").append("QADto").append(')') }

  override fun fromJson(reader: JsonReader): QADto {
    // The mask starts with every bit set, and each key that is read clears its own bit, so any bit
    // still set marks a parameter left to its default; for example, reading only "question" gives
    // -1 and ~2, which is 0xFFFFFFFD.
    var mask0 = -1
    reader.beginObject()
    var id: String? = null
    var question: String? = null
    var answer: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // id String?
            id = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 and 0x0001.inv()
        }

        1 -> {
            // question String?
            question = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 and 0x0002.inv()
        }

        2 -> {
            // answer
          answer = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x0004.inv()
        }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value must be skipped as well as the name, or the next hasNext and selectName
          // calls would read the value of the unknown key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xFFFFFFF8 means bits 0 to 2 are all cleared, so every key was present; a key given an
    // explicit JSON null still clears its bit.
    return if (mask0 == 0xFFFFFFF8.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      QADto(id, question, answer)
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor = this.constructorRef ?:
          QADto::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it
          }
      // The final null fills the marker parameter that only the synthetic defaults constructor
      // declares.
      localConstructor.newInstance(id, question, answer, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value: QADto?) {
    if (value == null) {
      // Nulls are rejected here, so callers that need to write null must wrap this adapter with
      // nullSafe.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableStringAdapter.toJson(writer, value.id)
    writer.name("question")
    nullableStringAdapter.toJson(writer, value.question)
    writer.name("answer")
    nullableStringAdapter.toJson(writer, value.answer)
    writer.endObject()
  }
}
