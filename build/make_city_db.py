#!/usr/bin/env python3
"""Writes src/main/assets/city.db, the place list that AddCityActivity (and the station and
air-quality searches) read: table city(province, city, county, lat, lon, adcode, hot, py_pro,
py_pro_abbr, py_city, py_city_abbr, py_county, py_county_abbr). Hubei's prefecture-level
divisions (one row each, county empty, hot=1) and their districts, county-level cities and
counties, with admin codes, pinyin and the approximate coordinates of each seat. A first hot row
"定位" (no place, no pinyin) stands for the located place. Run from the project root."""
import os, sqlite3

PROVINCE = ("湖北省", "hu bei sheng")
# (city, pinyin, adcode, lat, lon, [(county, pinyin, adcode, lat, lon), ...])
DATA = [
    ("武汉市", "wu han shi", "420100", 30.593, 114.305, [
        ("江岸区", "jiang an qu", "420102", 30.600, 114.309), ("江汉区", "jiang han qu", "420103", 30.601, 114.271),
        ("硚口区", "qiao kou qu", "420104", 30.582, 114.214), ("汉阳区", "han yang qu", "420105", 30.554, 114.218),
        ("武昌区", "wu chang qu", "420106", 30.553, 114.316), ("青山区", "qing shan qu", "420107", 30.640, 114.385),
        ("洪山区", "hong shan qu", "420111", 30.500, 114.344), ("东西湖区", "dong xi hu qu", "420112", 30.620, 114.137),
        ("汉南区", "han nan qu", "420113", 30.309, 114.085), ("蔡甸区", "cai dian qu", "420114", 30.582, 114.029),
        ("江夏区", "jiang xia qu", "420115", 30.349, 114.314), ("黄陂区", "huang pi qu", "420116", 30.882, 114.375),
        ("新洲区", "xin zhou qu", "420117", 30.842, 114.802)]),
    ("黄石市", "huang shi shi", "420200", 30.200, 115.039, [
        ("黄石港区", "huang shi gang qu", "420202", 30.223, 115.066), ("西塞山区", "xi sai shan qu", "420203", 30.205, 115.110),
        ("下陆区", "xia lu qu", "420204", 30.174, 114.961), ("铁山区", "tie shan qu", "420205", 30.207, 114.901),
        ("阳新县", "yang xin xian", "420222", 29.830, 115.215), ("大冶市", "da ye shi", "420281", 30.095, 114.980)]),
    ("十堰市", "shi yan shi", "420300", 32.629, 110.798, [
        ("茅箭区", "mao jian qu", "420302", 32.591, 110.813), ("张湾区", "zhang wan qu", "420303", 32.652, 110.769),
        ("郧阳区", "yun yang qu", "420304", 32.835, 110.812), ("郧西县", "yun xi xian", "420322", 32.993, 110.426),
        ("竹山县", "zhu shan xian", "420323", 32.225, 110.229), ("竹溪县", "zhu xi xian", "420324", 32.318, 109.715),
        ("房县", "fang xian", "420325", 32.056, 110.741), ("丹江口市", "dan jiang kou shi", "420381", 32.540, 111.513)]),
    ("宜昌市", "yi chang shi", "420500", 30.692, 111.286, [
        ("西陵区", "xi ling qu", "420502", 30.710, 111.286), ("伍家岗区", "wu jia gang qu", "420503", 30.651, 111.361),
        ("点军区", "dian jun qu", "420504", 30.694, 111.268), ("猇亭区", "xiao ting qu", "420505", 30.531, 111.434),
        ("夷陵区", "yi ling qu", "420506", 30.770, 111.326), ("远安县", "yuan an xian", "420525", 31.060, 111.641),
        ("兴山县", "xing shan xian", "420526", 31.348, 110.746), ("秭归县", "zi gui xian", "420527", 30.826, 110.978),
        ("长阳土家族自治县", "chang yang tu jia zu zi zhi xian", "420528", 30.472, 111.207),
        ("五峰土家族自治县", "wu feng tu jia zu zi zhi xian", "420529", 30.200, 110.674),
        ("宜都市", "yi du shi", "420581", 30.378, 111.450), ("当阳市", "dang yang shi", "420582", 30.821, 111.788),
        ("枝江市", "zhi jiang shi", "420583", 30.426, 111.760)]),
    ("襄阳市", "xiang yang shi", "420600", 32.009, 112.122, [
        ("襄城区", "xiang cheng qu", "420602", 32.010, 112.134), ("樊城区", "fan cheng qu", "420606", 32.045, 112.135),
        ("襄州区", "xiang zhou qu", "420607", 32.087, 112.211), ("南漳县", "nan zhang xian", "420624", 31.774, 111.839),
        ("谷城县", "gu cheng xian", "420625", 32.263, 111.653), ("保康县", "bao kang xian", "420626", 31.878, 111.262),
        ("老河口市", "lao he kou shi", "420682", 32.359, 111.683), ("枣阳市", "zao yang shi", "420683", 32.129, 112.772),
        ("宜城市", "yi cheng shi", "420684", 31.720, 112.257)]),
    ("鄂州市", "e zhou shi", "420700", 30.391, 114.895, [
        ("梁子湖区", "liang zi hu qu", "420702", 30.100, 114.685), ("华容区", "hua rong qu", "420703", 30.534, 114.730),
        ("鄂城区", "e cheng qu", "420704", 30.400, 114.892)]),
    ("荆门市", "jing men shi", "420800", 31.035, 112.199, [
        ("东宝区", "dong bao qu", "420802", 31.052, 112.201), ("掇刀区", "duo dao qu", "420804", 30.973, 112.208),
        ("沙洋县", "sha yang xian", "420822", 30.709, 112.588), ("钟祥市", "zhong xiang shi", "420881", 31.168, 112.588),
        ("京山市", "jing shan shi", "420882", 31.018, 113.119)]),
    ("孝感市", "xiao gan shi", "420900", 30.925, 113.917, [
        ("孝南区", "xiao nan qu", "420902", 30.917, 113.910), ("孝昌县", "xiao chang xian", "420921", 31.258, 113.998),
        ("大悟县", "da wu xian", "420922", 31.561, 114.127), ("云梦县", "yun meng xian", "420923", 31.021, 113.753),
        ("应城市", "ying cheng shi", "420981", 30.928, 113.573), ("安陆市", "an lu shi", "420982", 31.255, 113.689),
        ("汉川市", "han chuan shi", "420984", 30.661, 113.839)]),
    ("荆州市", "jing zhou shi", "421000", 30.335, 112.240, [
        ("沙市区", "sha shi qu", "421002", 30.311, 112.255), ("荆州区", "jing zhou qu", "421003", 30.353, 112.190),
        ("公安县", "gong an xian", "421022", 30.058, 112.229), ("江陵县", "jiang ling xian", "421024", 30.042, 112.424),
        ("石首市", "shi shou shi", "421081", 29.721, 112.426), ("洪湖市", "hong hu shi", "421083", 29.827, 113.476),
        ("松滋市", "song zi shi", "421087", 30.170, 111.767), ("监利市", "jian li shi", "421088", 29.840, 112.905)]),
    ("黄冈市", "huang gang shi", "421100", 30.453, 114.872, [
        ("黄州区", "huang zhou qu", "421102", 30.435, 114.880), ("团风县", "tuan feng xian", "421121", 30.644, 114.872),
        ("红安县", "hong an xian", "421122", 31.288, 114.618), ("罗田县", "luo tian xian", "421123", 30.783, 115.399),
        ("英山县", "ying shan xian", "421124", 30.735, 115.681), ("浠水县", "xi shui xian", "421125", 30.452, 115.265),
        ("蕲春县", "qi chun xian", "421126", 30.226, 115.437), ("黄梅县", "huang mei xian", "421127", 30.070, 115.944),
        ("麻城市", "ma cheng shi", "421181", 31.173, 115.008), ("武穴市", "wu xue shi", "421182", 29.844, 115.561)]),
    ("咸宁市", "xian ning shi", "421200", 29.841, 114.322, [
        ("咸安区", "xian an qu", "421202", 29.853, 114.299), ("嘉鱼县", "jia yu xian", "421221", 29.971, 113.939),
        ("通城县", "tong cheng xian", "421222", 29.245, 113.816), ("崇阳县", "chong yang xian", "421223", 29.556, 114.040),
        ("通山县", "tong shan xian", "421224", 29.606, 114.482), ("赤壁市", "chi bi shi", "421281", 29.725, 113.900)]),
    ("随州市", "sui zhou shi", "421300", 31.690, 113.383, [
        ("曾都区", "zeng du qu", "421303", 31.716, 113.371), ("随县", "sui xian", "421321", 31.854, 113.301),
        ("广水市", "guang shui shi", "421381", 31.617, 113.826)]),
    ("恩施土家族苗族自治州", "en shi tu jia zu miao zu zi zhi zhou", "422800", 30.272, 109.488, [
        ("恩施市", "en shi shi", "422801", 30.295, 109.479), ("利川市", "li chuan shi", "422802", 30.291, 108.936),
        ("建始县", "jian shi xian", "422822", 30.602, 109.722), ("巴东县", "ba dong xian", "422823", 31.042, 110.340),
        ("宣恩县", "xuan en xian", "422825", 29.987, 109.491), ("咸丰县", "xian feng xian", "422826", 29.665, 109.140),
        ("来凤县", "lai feng xian", "422827", 29.494, 109.407), ("鹤峰县", "he feng xian", "422828", 29.890, 110.034)]),
    ("仙桃市", "xian tao shi", "429004", 30.363, 113.454, []),
    ("潜江市", "qian jiang shi", "429005", 30.402, 112.900, []),
    ("天门市", "tian men shi", "429006", 30.663, 113.166, []),
    ("神农架林区", "shen nong jia lin qu", "429021", 31.745, 110.676, []),
]


def full(py):
    return py.replace(" ", "")


def abbr(py):
    return "".join(w[0] for w in py.split())


def main():
    path = os.path.join("src", "main", "assets", "city.db")
    if os.path.exists(path):
        os.remove(path)
    db = sqlite3.connect(path)
    db.execute("create table city (province text, city text, county text, lat text, lon text, adcode text,"
               " hot integer, py_pro text, py_pro_abbr text, py_city text, py_city_abbr text,"
               " py_county text, py_county_abbr text)")
    pro, pro_py = PROVINCE
    # no pinyin: the name searches (which join the pinyin columns) don't list it
    rows = [(pro, "定位", "", "", "", "", 1, None, None, None, None, None, None)]
    for city, city_py, code, lat, lon, counties in DATA:
        rows.append((pro, city, "", str(lat), str(lon), code, 1, full(pro_py), abbr(pro_py),
                     full(city_py), abbr(city_py), "", ""))
        for county, county_py, ccode, clat, clon in counties:
            rows.append((pro, city, county, str(clat), str(clon), ccode, 0, full(pro_py), abbr(pro_py),
                         full(city_py), abbr(city_py), full(county_py), abbr(county_py)))
    db.executemany("insert into city values (?,?,?,?,?,?,?,?,?,?,?,?,?)", rows)
    db.commit()
    db.close()
    print("%s: %d rows" % (path, len(rows)))


if __name__ == "__main__":
    main()
