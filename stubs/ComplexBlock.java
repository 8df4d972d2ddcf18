// Stand-in for hMod's ComplexBlock: a block that holds more than its type, such as a sign.
public interface ComplexBlock
{
}
