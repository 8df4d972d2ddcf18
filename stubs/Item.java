// Stand-in for hMod's Item: the item in the clicking player's hand.
public class Item
{
}
