/*
 * Builds a sample person definition with typed properties, a string set and a nested address
 * entity, then parses the first command-line argument against it. It prints either the parsed
 * expression tree or the message of the refusal.
 */
import com.ui.String.FilterParseException;
import com.ui.String.FilterParser;
import com.ui.String.entity.EntityDefinition;
import com.ui.String.filter.BooleanType;
import com.ui.String.filter.NumberFunctionSet;
import com.ui.String.filter.SetFunctionSet;
import com.ui.String.filter.StringFunctionSet;
import com.ui.String.filter.TimestampType;
import com.ui.String.filter.UuidType;
import com.ui.String.filter.ValueType;

/**
 * Parses the filter text given as the argument against a sample entity and prints the expression
 * tree, or why the text was refused.
 */
public class FilterExample {

    public static void main(String[] args) {
        EntityDefinition person = EntityDefinition.define("person", entity -> entity
                .addProperty("name", StringFunctionSet.createDefault())
                .addProperty("age", NumberFunctionSet.createDefault())
                .addProperty("active", BooleanType.create())
                .addProperty("created", TimestampType.create())
                .addProperty("id", UuidType.create())
                .addProperty("tags", SetFunctionSet.of(ValueType.STRING))
                .addEntity("address", address -> address.addProperty("city", StringFunctionSet.createDefault())));

        try {
            // At least one argument is expected; with none, args[0] throws before parsing starts.
            System.out.println(new FilterParser().parse(person, args[0]));
        } catch (FilterParseException ex) {
            // Only FilterParseException is caught; any other exception ends the program.
            System.out.println(ex.getMessage());
        }
    }

}
