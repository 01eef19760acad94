/* Stand-in for the web framework's client-side helpers that the field renderers call. */
function isNumber(v) {
  if (v === '' || !isNaN(Number(v))) return true;
  alert('Not a number: ' + v);
  return false;
}
function isDate(v) {
  if (v === '' || /^\d{4}-?\d{2}-?\d{2}$/.test(v)) return true;
  alert('Not a date: ' + v);
  return false;
}
function uf_cal(field) {
  var f = typeof field === 'string' ? document.getElementsByName(field)[0] : field;
  var v = prompt('Date (yyyy-MM-dd)', f && f.value ? f.value : new Date().toISOString().substring(0, 10));
  if (f && v !== null && isDate(v)) f.value = v;
}
function addBtn(name) {
  var f = document.getElementsByName(name);
  if (f.length > 0) {
    var copy = f[f.length - 1].cloneNode(true);
    copy.value = '';
    f[f.length - 1].parentNode.appendChild(copy);
  }
}
